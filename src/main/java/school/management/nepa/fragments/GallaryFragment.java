/*
 * Shows a photo gallery: a large image with its description above a horizontal strip of items.
 * onCreateView starts the request when online and then binds the views and list. The request is
 * asynchronous, so its listener runs after onCreateView has returned and the fields are set. A
 * successful reply is parsed with Gson into GalleryResponse. _setResult shows the first entry in
 * the large view and wires item taps to swap the large image and caption. onRetryClick repeats the
 * online check and request.
 */
package school.management.nepa.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.adapters.GallaryAdapter;
import school.management.nepa.interfaces.RecyclerItemClickListener;
import school.management.nepa.interfaces.RetryClickListener;
import school.management.nepa.response.GalleryResponse;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

/**
 * A simple {@link Fragment} subclass.
 */
public class GallaryFragment extends Fragment implements RetryClickListener {
    /**
     * Screen-state helper; each network outcome calls one of its show methods.
     */
    private MyStateView mstateView;
    /**
     * Used by Picasso and by the tap listener after onCreateView returns.
     */
    Context context;
    /**
     * Large image that shows whichever gallery entry was last selected, starting with entry 0.
     */
    ImageView iv_img;
    TextView tv_img_name;
    private RecyclerView recyclerView;

    public GallaryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_gallary, container, false);
        context = getActivity();

        mstateView = new MyStateView(this, context, null);
        // The request is started before the views below are looked up. This works because the
        // reply is handled only after this method returns.
        if (CommonMethod.isOnline(context)) {
            __callGalleryAPI();
        } else {
            mstateView.showRetry();
        }

        tv_img_name = view.findViewById(R.id.tv_img_name);
        iv_img = view.findViewById(R.id.iv_img);

        recyclerView = view.findViewById(R.id.rv_gallary);
        // Horizontal and reversed, so item 0 is laid out at the end side of the strip rather than
        // the start.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    /**
     * Plain GET with no parameters. Loading is shown first, and every outcome below replaces it.
     */
    private void __callGalleryAPI() {
        mstateView.showLoading();
        PrintLog.d("https://school-portal.example/campus/android_login_api/gallery.php");
        AndroidNetworking.get("https://school-portal.example/campus/android_login_api/gallery.php")
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        mstateView.showContent();
                        // Drops the reply once the fragment is detached; the loading state has
                        // already been cleared above.
                        if (!isAdded()) return;
                        GalleryResponse galleryResponse;
                        try {
                            // A Gson syntax error yields null and the fixed "Server error" alert.
                            // A null detail list instead shows the empty state.
                            galleryResponse = new Gson().fromJson(String.valueOf(response), GalleryResponse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            galleryResponse = null;
                        }
                        if (galleryResponse != null) {
                            if (galleryResponse.galleryDetails != null) {
                                try {
                                    _setResult(galleryResponse.galleryDetails);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                mstateView.showEmpty();
                            }
                        } else {
                            CommonMethod.showAlert("Server error", context);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        mstateView.showContent();
                        if (!isAdded()) return;
                        // Errors containing this phrase mean no data: the empty state and a toast.
                        // Anything else offers retry.
                        if (error.toString().contains("Value null of type")) {
                            mstateView.showEmpty();
                            Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                        } else {
                            mstateView.showRetry();
                        }
                    }
                });
    }

    /**
     * An empty list makes get(0) throw. The caller's catch prints it, leaving the large image and
     * caption unset.
     */
    private void _setResult(final List<GalleryResponse.GalleryDetail> galleryDetails) {
        // The image URL is a fixed gallery folder address plus the entry's image file name; for
        // example, image a.jpg becomes that folder followed by a.jpg.
        String image_url = "https://school-portal.example/campus/gallery/" + galleryDetails.get(0).image;

        tv_img_name.setText(galleryDetails.get(0).eventDescription);
        // The placeholder drawable shows until Picasso finishes loading the image into iv_img.
        Picasso.with(context).load(image_url)
                .placeholder(R.drawable.place_holder).into(iv_img);

        GallaryAdapter gallaryAdapter = new GallaryAdapter(galleryDetails);
        recyclerView.setAdapter(gallaryAdapter);
        // The tap handler closes over this call's list, so positions index the same data the
        // adapter shows. Each successful load adds another listener to the same RecyclerView.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position selects the entry, and the large view and caption are
                // rebuilt exactly as for entry 0 above.
                String image_url = "https://school-portal.example/campus/gallery/" + galleryDetails.get(position).image;
                tv_img_name.setText(galleryDetails.get(position).eventDescription);
                Picasso.with(context).load(image_url)
                        .placeholder(R.drawable.place_holder).into(iv_img);

            }
        }));
    }

    /**
     * Retry requests again only when online; otherwise it keeps the retry state.
     */
    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            __callGalleryAPI();
        } else
            mstateView.showRetry();

    }
}

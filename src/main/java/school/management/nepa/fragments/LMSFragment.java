/*
 * Fetches LMS entries with a GET request and shows them in a reversed horizontal strip, with a
 * large preview of the first entry. An entry whose image field is empty is previewed as HTML built
 * from its description in the WebView. Otherwise its image is loaded by Picasso into the ImageView
 * and the WebView is hidden. Tapping an item in the strip makes the same preview choice for that
 * item. onRetryClick repeats the request when the device is online.
 */
package school.management.nepa.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import school.management.nepa.response.LMSResponse;
import school.management.nepa.utils.CommonMethod;
import school.management.nepa.utils.MyStateView;
import school.management.nepa.utils.PrintLog;

public class LMSFragment extends Fragment implements RetryClickListener {

    /**
     * context, wv_youtube, tv_img_name and iv_img are package-private. They are set in
     * onCreateView and read by the reply handler and the tap listener.
     */
    Context context;
    WebView wv_youtube;
    TextView tv_img_name;
    ImageView iv_img;
    private RecyclerView recyclerView;
    private MyStateView mstateView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_gallary, container, false);
        context = getActivity();
        mstateView = new MyStateView(this, context, null);
        wv_youtube = view.findViewById(R.id.wv_youtube);
        // The request starts here, before tv_img_name, iv_img and recyclerView are assigned below.
        // _setResult uses all of them when the reply is handled.
        if (CommonMethod.isOnline(context)) {
            __callLMSAPI();
        } else {
            mstateView.showRetry();
        }
        tv_img_name = view.findViewById(R.id.tv_img_name);
        iv_img = view.findViewById(R.id.iv_img);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_gallary);
        // The third argument reverses the layout, so position 0 is drawn at the end edge of the
        // horizontal strip rather than the start.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    private void __callLMSAPI() {
        String url = "https://campus-portal.example/nepa/android_login_api/lms.php";
        PrintLog.d(url);
        mstateView.showLoading();
        // A plain GET with no parameters: every user gets the same entry list.
        AndroidNetworking.get(url).setTag("test")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("Response--", response.toString());
                mstateView.showContent();
                if (!isAdded()) return;
                LMSResponse lmsResponse = null;
                try {
                    lmsResponse = new Gson().fromJson(String.valueOf(response), LMSResponse.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if (lmsResponse != null) {
                    // When galleryDetails is null, nothing further happens: the view stays in the
                    // content state with no items and no empty state.
                    if (lmsResponse.galleryDetails != null) {
                        try {
                            // _setResult reads get(0) first, so an empty list throws
                            // IndexOutOfBoundsException there. This catch prints it, and no strip
                            // or preview is shown.
                            _setResult(lmsResponse.galleryDetails);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    CommonMethod.showAlert("Server error", context);
                }


            }

            @Override
            public void onError(ANError anError) {
                mstateView.showContent();
                if (!isAdded()) return;
                if (anError.toString().contains("Value null of type")) {
                    mstateView.showEmpty();
                    Toast.makeText(context, getString(R.string.text_no_data), Toast.LENGTH_SHORT).show();
                } else {
                    mstateView.showRetry();
                }
            }
        });
    }


    /**
     * The list is final because the tap listener below reads it after this method returns.
     */
    private void _setResult(final List<GalleryResponse.GalleryDetail> galleryDetails) {
        // The URL is built before the empty check, but it is used only in the image branch.
        String image_url = "https://campus-portal.example/nepa/gallery/" + galleryDetails.get(0).image;

        // An empty image name marks a text entry. Its description is wrapped in html and body tags
        // and loaded into the WebView with JavaScript on and file access off. For example,
        // "<p>Hi</p>" becomes "<html><body><p>Hi</p></body></html>".
        if (galleryDetails.get(0).image.equalsIgnoreCase("")) {
            wv_youtube.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);

            WebSettings webSettings = wv_youtube.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);

            // SDK_INT greater than 7 means API level 8 or later, the level from which
            // setPluginState is called here.
            if (Build.VERSION.SDK_INT > 7) {
                webSettings.setPluginState(WebSettings.PluginState.ON);
            }

            String summary = "<html><body>";
            summary = summary + galleryDetails.get(0).eventDescription;
            summary = summary + "</body></html>";
            wv_youtube.loadData(summary, "text/html", null);
        } else {

            wv_youtube.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            // The placeholder drawable shows until Picasso finishes loading the image.
            Picasso.with(context)
                    .load(image_url)
                    .placeholder(R.drawable.place_holder)
                    .into(iv_img);
        }
        // The adapter is built over the same list the tap listener indexes, so a tapped position
        // maps to the same entry in both.
        GallaryAdapter adapter = new GallaryAdapter(galleryDetails);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes galleryDetails directly, which relies on the adapter keeping
                // the list's order.
                String image_url = "https://campus-portal.example/nepa/gallery/" + galleryDetails.get(position).image;
                // Every tap clears and hides the name label, whichever branch follows.
                tv_img_name.setText("");
                tv_img_name.setVisibility(View.GONE);
                if (galleryDetails.get(position).image.equalsIgnoreCase("")) {
                    wv_youtube.setVisibility(View.VISIBLE);
                    iv_img.setVisibility(View.GONE);

                    WebSettings webSettings = wv_youtube.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setAllowFileAccess(false);

                    if (Build.VERSION.SDK_INT > 7) {
                        webSettings.setPluginState(WebSettings.PluginState.ON);
                    }
                    String summary = "<html><body>";
                    summary = summary + galleryDetails.get(position).eventDescription;
                    summary = summary + "</body></html>";
                    wv_youtube.loadData(summary, "text/html", null);
                } else {
                    wv_youtube.setVisibility(View.GONE);
                    iv_img.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load(image_url)
                            .placeholder(R.drawable.place_holder)
                            .into(iv_img);
                }

            }
        }));

    }

    @Override
    public void onRetryClick() {
        if (CommonMethod.isOnline(context)) {
            __callLMSAPI();
        } else {
            mstateView.showRetry();
        }
    }
}

/*
 * Shows gallery entries in a RecyclerView, one row per GalleryDetail. Each row shows a title and
 * an image that Picasso loads from a fixed base address joined with the entry's image field. Rows
 * reuse the holder type and row layout of GallaryAdapter.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.GalleryResponse;

/**
 * The holder type comes from GallaryAdapter, so the gallery row layout must contain the views that
 * holder looks up.
 */
public class LMSAdapter extends RecyclerView.Adapter<GallaryAdapter.ViewHolder> {

    private Context context;

    List<GalleryResponse.GalleryDetail> acCategory;
    public LMSAdapter(List<GalleryResponse.GalleryDetail> items) {
        acCategory = items;
    }

    @Override
    public GallaryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallary_item_layout, parent, false);
        // The Context is taken from the inflated view and later passed to Picasso; it is set
        // before any bind, because RecyclerView creates holders before binding them.
        context = view.getContext();
        return new GallaryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GallaryAdapter.ViewHolder holder, final int position) {
        holder.tv_title.setText(acCategory.get(position).eventName);
        // Picasso shows the placeholder drawable until the download finishes, then loads the image
        // into the row's image view.
        Picasso.with(context)
                .load("https://school-media.example/gallery/" + acCategory.get(position).image).placeholder(R.drawable.place_holder)
                .into(holder.imgview);
        // Logs the same full image address at error level.
        Log.e("Imageurl:", "https://school-media.example/gallery/" + acCategory.get(position).image);

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the gallery list, which must be non-null.
        return acCategory.size();
    }
}

/*
 * Shows gallery entries as tiles, each with the event name and an image that Picasso loads from a
 * URL. The URL is a fixed server folder followed by the entry's image file name. A placeholder
 * drawable shows until the load finishes. The Context used for Picasso is taken from each newly
 * inflated row.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.GalleryResponse;

public class GallaryAdapter extends RecyclerView.Adapter<GallaryAdapter.ViewHolder> {


    List<GalleryResponse.GalleryDetail> acCategory;
    private Context context;

    public GallaryAdapter(List<GalleryResponse.GalleryDetail> acCategories) {

        this.acCategory = acCategories;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallary_item_layout, parent, false);
        context = view.getContext();
        ViewHolder viewHolders = new ViewHolder(view);
        return viewHolders;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tv_title.setText(acCategory.get(position).eventName);
        // Picasso loads asynchronously, and a new into() call on the same ImageView replaces the
        // earlier request, so a recycled tile does not end up showing an older entry's image.
        Picasso.with(context)
                .load("https://portal.example/app/gallery/" + acCategory.get(position).image)
                .placeholder(R.drawable.place_holder)
                .into(holder.imgview);
        // Logs the same full URL built above, at error level, on every bind.
        Log.e("Imageurl:", "https://portal.example/app/gallery/" + acCategory.get(position).image);
    }


    @Override
    public int getItemCount() {
        return acCategory.size();
    }

    /**
     * Static because the holder uses nothing from the adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView imgview;

        public ViewHolder(View view) {

            super(view);
            tv_title = view.findViewById(R.id.tv_text);
            imgview = view.findViewById(R.id.iv_icon);
        }
    }
}

/*
 * Builds dashboard tiles from DashBoardCategoryItem entries. Each row shows the item's title and a
 * round TextDrawable icon. The icon draws the item's category_image value as text, in a colour
 * picked at random from the Material palette. Rows are inflated with the parent's context.
 */
package school.management.nepa.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.models.DashBoardCategoryItem;

public class DashboardCategoryAdapter extends RecyclerView.Adapter<DashboardCategoryAdapter.ViewHolder> {

    List<DashBoardCategoryItem> acCategory;
    Context mActivity;


    public DashboardCategoryAdapter(Activity mActivity, List<DashBoardCategoryItem> acCategories) {
        this.acCategory = acCategories;
        this.mActivity = mActivity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_item_layout, parent, false);
        ViewHolder viewHolders = new ViewHolder(view);
        return viewHolders;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.tv_title.setText(acCategory.get(position).getTitle_name());
        // String.valueOf turns whatever getCategory_image returns into the text drawn inside the
        // circle.
        String firstLetterUpperCase = String.valueOf(acCategory.get(position).getCategory_image());
        // A new random colour is picked on every bind, so a tile's colour can change when it
        // scrolls away and back or is rebound.
        int color = ColorGenerator.MATERIAL.getRandomColor();

        // A fresh drawable is built per bind, with a bold 50-size font and a round shape.
        TextDrawable textDrawable = TextDrawable.builder()
                .beginConfig()
                .fontSize(50)
                .bold()
                .endConfig()
                .buildRound(firstLetterUpperCase, color);
        holder.imgview.setImageDrawable(textDrawable);
    }


    @Override
    public int getItemCount() {
        return acCategory.size();
    }

    /**
     * Static because the holder needs nothing from the adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        ImageView imgview;

        public ViewHolder(View view) {

            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_text);
            imgview = (ImageView) view.findViewById(R.id.iv_icon);
        }
    }
}

/*
 * Shows one row per item with two image buttons and passes each tap to an EditDeleteListener along
 * with the row's adapter position. A tap on the row calls onItemClicked, btn_add calls
 * onDeleteClicked and btn_view calls onEditClicked. Binding only stores the item in its holder,
 * and no view is filled from it. removeItem deletes an entry from the backing list and tells
 * RecyclerView which row went.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.interfaces.EditDeleteListener;
import school.management.nepa.models.DummyData;

public class PayFeesAdapter extends RecyclerView.Adapter<PayFeesAdapter.ViewHolder> {
    private final List<DummyData> mValues;
    /**
     * Receives all three kinds of tap and must not be null, because the click handlers call it
     * directly.
     */
    private EditDeleteListener recyclerOnItemClickListener;
    private Context context;

    public PayFeesAdapter(List<DummyData> items, EditDeleteListener recyclerOnItemClickListener) {
        mValues = items;
        this.recyclerOnItemClickListener = recyclerOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pay_fees_item_layout, parent, false);
        context = view.getContext();
        return new ViewHolder(view, this);
    }

    /**
     * The list must be modifiable and the position in range. After removing position 2 from 5
     * items, 4 remain and the item that was at 3 is now at 2.
     */
    public void removeItem(int position) {
        mValues.remove(position);
        // Notifying a single removal lets RecyclerView shift only the rows after it instead of
        // rebinding everything.
        notifyItemRemoved(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the item reference is stored; the row layout gets no data from it here.
        holder.mItem = mValues.get(position);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View mView;
        public final ImageButton btn_view;
        public ImageButton btn_add;
        public DummyData mItem;
        PayFeesAdapter payFeesAdapter;

        /**
         * The adapter reference is stored, but taps go through the outer adapter's listener.
         */
        public ViewHolder(View view, PayFeesAdapter payFeesAdapter) {
            super(view);
            mView = view;
            this.payFeesAdapter = payFeesAdapter;
            btn_view = view.findViewById(R.id.btn_view);
            btn_add = view.findViewById(R.id.btn_add);
            setOnClick();
        }

        private void setOnClick() {

            btn_add.setOnClickListener(this);
            btn_view.setOnClickListener(this);
            // A tap anywhere on the row reports the position read at tap time, so it reflects
            // removals made since binding.
            mView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    recyclerOnItemClickListener.onItemClicked(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Dispatches by view id, so clicks from any other view are ignored.
            int id = v.getId();
            switch (id) {
                case R.id.btn_add:
                    recyclerOnItemClickListener.onDeleteClicked(getAdapterPosition());
                    break;
                case R.id.btn_view:
                    recyclerOnItemClickListener.onEditClicked(getAdapterPosition());
                    break;
            }
        }
    }
}

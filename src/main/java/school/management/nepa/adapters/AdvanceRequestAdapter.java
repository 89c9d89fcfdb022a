/*
 * Shows a list of advance requests in a RecyclerView, one row per request. onCreateViewHolder
 * inflates a row and keeps the parent's Context. onBindViewHolder then puts a label string from
 * that Context in front of each of five values and writes the results into the row's text views.
 * The list given to the constructor is held by reference, so its current size is the item count
 * and changes to it appear only after the caller notifies the adapter.
 */
package school.management.nepa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.AdvanceRequestDetailResponse;

public class AdvanceRequestAdapter extends RecyclerView.Adapter<AdvanceRequestAdapter.ViewHolder> {

    private final List<AdvanceRequestDetailResponse.AdvanceRequestDetail> mValues;
    /**
     * Set on each onCreateViewHolder call and read in onBindViewHolder; this works because
     * RecyclerView creates a holder before it binds it.
     */
    private Context context;

    public AdvanceRequestAdapter(List<AdvanceRequestDetailResponse.AdvanceRequestDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.advance_request_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each line is the label plus the raw value joined by string concatenation, so a null
        // field appears as the text "null" after its label.
        holder.txtName.setText(context.getString(R.string.name) + mValues.get(position).empName);
        holder.txtAdvanceFor.setText(context.getString(R.string.advance_for) + mValues.get(position).advanceFor);
        holder.txtLoanAmount.setText(context.getString(R.string.amount) + mValues.get(position).amount);
        holder.txtDate.setText(context.getString(R.string.date) + mValues.get(position).date);
        holder.txtStatus.setText(context.getString(R.string.status) + mValues.get(position).status);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtAdvanceFor;
        private TextView txtMonth;
        private TextView txtDate;
        private TextView txtLoanAmount;
        private TextView txtStatus;

        public ViewHolder(View view) {
            super(view);
            // The lookups run once per inflated row, so every later bind reuses these references
            // instead of searching the view tree again.
            txtName = view.findViewById(R.id.txt_name);
            txtAdvanceFor = view.findViewById(R.id.txt_advance_for);
            txtLoanAmount = view.findViewById(R.id.txt_amount);
            txtDate = view.findViewById(R.id.txt_date);
            txtStatus = view.findViewById(R.id.txt_status);
        }
    }
}

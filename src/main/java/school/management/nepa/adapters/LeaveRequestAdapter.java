/*
 * Shows leave requests in a RecyclerView, one row per LeaveRequestDetail. onCreateViewHolder
 * inflates the leave row layout and records the parent's Context. onBindViewHolder uses that
 * Context to read six label strings and appends the matching field to each one. Binding depends on
 * that Context, so it relies on RecyclerView creating a holder before it binds.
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
import school.management.nepa.response.LeaveRequestDetailResponse;

public class LeaveRequestAdapter extends RecyclerView.Adapter<LeaveRequestAdapter.ViewHolder>{

    /**
     * Held by reference as given; a null list makes getItemCount throw.
     */
    private final List<LeaveRequestDetailResponse.LeaveRequestDetail> mValues;
    private Context context;

    public LeaveRequestAdapter(List<LeaveRequestDetailResponse.LeaveRequestDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.leave_request_item_layout, parent, false);
        // This is the only place the Context field is set.
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Label and value are concatenated with no separator, so the resource text must include
        // any spacing; null fields render as "null".
        holder.txtName.setText(context.getString(R.string.name) + mValues.get(position).empName);
        holder.txtLeaveFor.setText(context.getString(R.string.leave_for) + mValues.get(position).leaveFor);
        holder.txtLeaveType.setText(context.getString(R.string.leave_type) + mValues.get(position).leaveType);
        holder.txtDesc.setText(context.getString(R.string.description) + mValues.get(position).desc);
        holder.txtDate.setText(context.getString(R.string.date) +mValues.get(position).date);
        holder.txtStatus.setText(context.getString(R.string.status) + mValues.get(position).status);
    }

    @Override
    public int getItemCount() {
        // The row count equals the number of leave requests; an empty list shows no rows.
        return mValues.size();
    }

    /**
     * Looks up the six text views once per inflated row; the leave-for view uses the id
     * txt__leave_for.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName,
                txtLeaveFor,
                txtLeaveType,
                txtDesc,
                txtDate,
                txtStatus;

        public ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtLeaveFor = (TextView) view.findViewById(R.id.txt__leave_for);
            txtLeaveType = (TextView) view.findViewById(R.id.txt_leave_type);
            txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtStatus = (TextView) view.findViewById(R.id.txt_status);
        }
    }
}

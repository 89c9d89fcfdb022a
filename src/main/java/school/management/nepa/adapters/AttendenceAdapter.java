/*
 * Lists attendance records, one row per entry. Each row shows the date and a status line built
 * from a label, " : " and the status value. The subject line is filled in too, but it is hidden on
 * every bind, so only two lines are visible. The Context used for label strings comes from the
 * parent in onCreateViewHolder.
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
import school.management.nepa.response.AttendenceResponse;

public class AttendenceAdapter extends RecyclerView.Adapter<AttendenceAdapter.ViewHolder> {
    /**
     * Package-private, set when a holder is created and read while binding.
     */
    Context context;
    private final List<AttendenceResponse.AttendenceDetail> mValues;

    public AttendenceAdapter(List<AttendenceResponse.AttendenceDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendence_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tv_subject.setText(context.getString(R.string.subject) + mValues.get(position).courseDetails);
        // GONE is applied after the text is set and on every bind, so no row, recycled or new,
        // ever shows the subject even though its text stays current.
        holder.tv_subject.setVisibility(View.GONE);
        holder.tv_date.setText(context.getString(R.string.date) + mValues.get(position).date);
        holder.tv_attendence.setText(context.getString(R.string.attendence) + " : " + mValues.get(position).status);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_subject;
        private TextView tv_date;
        private TextView tv_attendence;

        public ViewHolder(View view) {
            super(view);
            tv_subject = view.findViewById(R.id.tv_subject);
            tv_date = view.findViewById(R.id.tv_date);
            tv_attendence = view.findViewById(R.id.tv_attendence);
        }
    }
}

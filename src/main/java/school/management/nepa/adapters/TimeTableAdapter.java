/*
 * Binds each timetable detail to a row showing its time, teacher and subject exactly as given,
 * with no labels added.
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
import school.management.nepa.models.TimeTableDetail;

public class TimeTableAdapter extends RecyclerView.Adapter<TimeTableAdapter.ViewHolder> {
    Context context;
    /**
     * Kept by reference, so the caller must call a notify method after changing the list. A null
     * list fails in getItemCount.
     */
    private final List<TimeTableDetail> mValues;

    public TimeTableAdapter(List<TimeTableDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_table_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Values go straight to setText. Unlike the labelled adapters, no string resource is read
        // while binding.
        holder.txtTime.setText(mValues.get(position).getTime());
        holder.txtTeacher.setText(mValues.get(position).getTeacher());
        holder.txtSubject.setText(mValues.get(position).getSubject());

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTime;
        TextView txtTeacher;
        TextView txtSubject;

        /**
         * Looks up each text view once per inflated row. The ids must be present in the time table
         * row layout.
         */
        public ViewHolder(View view) {
            super(view);
            txtTime = (TextView) view.findViewById(R.id.tv_time);
            txtTeacher = (TextView) view.findViewById(R.id.tv_teacher);
            txtSubject = (TextView) view.findViewById(R.id.tv_subject);
        }
    }
}

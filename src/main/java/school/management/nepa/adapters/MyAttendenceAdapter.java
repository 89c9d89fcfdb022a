/*
 * Lists attendance records for employees, one row per entry, showing name, father's name,
 * designation, department, attendance status and date. Each value is preceded by a label loaded
 * from the string resources. The context needed for those labels is captured from the parent in
 * onCreateViewHolder and read in onBindViewHolder. The holder caches the six text views so binding
 * only sets text.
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
import school.management.nepa.response.MyAttendanceResponse;

public class MyAttendenceAdapter extends RecyclerView.Adapter<MyAttendenceAdapter.ViewHolder> {
    /**
     * Captured in onCreateViewHolder and used during binding to load the label strings.
     */
    Context context;
    private final List<MyAttendanceResponse.MyAttendanceDetail> mValues;

    public MyAttendenceAdapter(List<MyAttendanceResponse.MyAttendanceDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.my_attendence_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Labels are concatenated straight onto the values with no separator added in code.
        holder.txtName.setText(context.getString(R.string.name) + mValues.get(position).empName);
        holder.txtFatherName.setText(context.getString(R.string.fatherName) + mValues.get(position).fatherName);
        holder.txtDesignation.setText(context.getString(R.string.designation) + mValues.get(position).designation);
        holder.txtDept.setText(context.getString(R.string.dept) + mValues.get(position).empDept);
        // The status value is taken from attendanceStatus and shown under the attendence_status
        // label.
        holder.txtAttendance.setText(context.getString(R.string.attendence_status) + mValues.get(position).attendanceStatus);
        holder.txtAttendanceDate.setText(context.getString(R.string.date) + mValues.get(position).attendanceDate);
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed in, which must not be null.
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtFatherName;
        private TextView txtDesignation;
        private TextView txtDept;
        private TextView txtAttendance;
        private TextView txtAttendanceDate;

        /**
         * Each field maps to a layout id: txtAttendance to tv_attendence and txtAttendanceDate to
         * tv_attendence_date.
         */
        public ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.tv_emp_name);
            txtFatherName = view.findViewById(R.id.tv_father_name);
            txtDesignation = view.findViewById(R.id.tv_designation);
            txtDept = view.findViewById(R.id.tv_dept);
            txtAttendance = view.findViewById(R.id.tv_attendence);
            txtAttendanceDate = view.findViewById(R.id.tv_attendence_date);
        }
    }
}

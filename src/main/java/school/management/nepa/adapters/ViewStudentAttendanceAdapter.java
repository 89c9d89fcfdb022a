/*
 * Shows a list of student attendance records, one card per record, with each field prefixed by a
 * string resource label. The constructor also stores the given fragment as a
 * DashBoardItemClickListener. viewAssignments opens a given address in whichever app handles
 * viewing it, using the context captured in onCreateViewHolder.
 */
package school.management.nepa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.fragments.ViewAttendanceDetailFragment;
import school.management.nepa.interfaces.DashBoardItemClickListener;
import school.management.nepa.models.StudentAttendance;

public class ViewStudentAttendanceAdapter extends RecyclerView.Adapter<ViewStudentAttendanceAdapter.ViewHolder> {
    private Context context;
    private DashBoardItemClickListener itemClickListener;
    private final List<StudentAttendance> mValues;

    public ViewStudentAttendanceAdapter(List<StudentAttendance> items, ViewAttendanceDetailFragment fragment) {
        mValues = items;
        // The fragment type must be a DashBoardItemClickListener for this assignment to compile.
        itemClickListener = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_attendance_list_item, parent, false);

        // view.getContext() is the parent's context, which the view was inflated with. Every label
        // lookup in onBindViewHolder goes through it.
        context = view.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Labels and values are joined with no separator, so spacing must come from the resources.
        // The three name parts get single spaces, and any null part shows as the text null.
        holder.txtName.setText(context.getString(R.string.name) + mValues.get(position).getFirstName() + " "
                + mValues.get(position).getMiddleName() + " " + mValues.get(position).getLastName());

        holder.txtFatherName.setText(context.getString(R.string.fatherName) + mValues.get(position).getFatherName());

        holder.txtClass.setText(context.getString(R.string.course) + mValues.get(position).getCourse());


        holder.txtSection.setText(context.getString(R.string.section) + mValues.get(position).getSection());

        holder.txtDate.setText(context.getString(R.string.date) + mValues.get(position).getDate());

        holder.txtStatus.setText(context.getString(R.string.status) + mValues.get(position).getStatus());

        holder.txtTakenBy.setText(context.getString(R.string.taken_by) + mValues.get(position).getTakenBy());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName;
        private TextView txtFatherName;

        private TextView txtClass;
        private TextView txtSection;
        private TextView txtDate;
        private TextView txtStatus;
        private TextView txtTakenBy;


        public ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txt_name);
            txtFatherName = (TextView) view.findViewById(R.id.txt_father_name);
            txtClass = (TextView) view.findViewById(R.id.txt_class);
            txtSection = (TextView) view.findViewById(R.id.txt_section);
            txtDate = (TextView) view.findViewById(R.id.txt_date);
            txtStatus = (TextView) view.findViewById(R.id.txt_status);
            txtTakenBy = (TextView) view.findViewById(R.id.txt_taken_by);
        }

    }

    /**
     * docs must be a parseable URI string. startActivity throws ActivityNotFoundException if no
     * app can handle the view intent, and context is null until a holder has been created.
     */
    private void viewAssignments(String docs) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(docs));
        context.startActivity(browserIntent);
    }

}

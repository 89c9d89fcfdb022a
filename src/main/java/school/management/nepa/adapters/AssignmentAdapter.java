/*
 * Lists assignments and lets the user act on each one. A row shows five labelled values; rows
 * whose status equals "Submitted" hide the submit and view buttons, and all others show them. A
 * tap on submit passes the row's adapter position to the listener, which is the AssignmentFragment
 * given to the constructor. A tap on view first calls CommonMethod.isOnline: when it reports a
 * connection, it builds a URL from the item's downloadAssignment and opens it with an ACTION_VIEW
 * intent; otherwise it shows a no-connection alert. The Context captured when rows are created
 * serves labels, the online check, alerts and starting the intent.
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
import school.management.nepa.fragments.AssignmentFragment;
import school.management.nepa.interfaces.DashBoardItemClickListener;
import school.management.nepa.response.AssignmentResponse;
import school.management.nepa.utils.CommonMethod;

public class AssignmentAdapter extends RecyclerView.Adapter<AssignmentAdapter.ViewHolder> {
    private final List<AssignmentResponse.AssignmentDetail> mValues;
    /**
     * Typed as the interface, so the holders depend only on onItemClicked(int), even though the
     * constructor takes the fragment itself.
     */
    private DashBoardItemClickListener itemClickListener;
    private Context context;

    public AssignmentAdapter(List<AssignmentResponse.AssignmentDetail> items, AssignmentFragment listener) {
        mValues = items;
        itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.assignment_item_layout, parent, false);
        // Captured here because the click handlers and viewAssignments need a Context and receive
        // none of their own.
        context = view.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.tv_assignment_name.setText(context.getString(R.string.name) + mValues.get(position).assignmentName);
        holder.tv_last_assignment_date.setText(context.getString(R.string.lastDate) + mValues.get(position).lastSubmitDate);
        holder.tv_assign_to.setText(context.getString(R.string.assignTo) + mValues.get(position).course);
        holder.tv_assignment_date.setText(context.getString(R.string.assignDate) + mValues.get(position).assignDate);
        holder.tv_status.setText(context.getString(R.string.status) + mValues.get(position).status);
        // Both branches are needed because holders are recycled: a row that hid its buttons for a
        // submitted item must show them again when it is rebound to an unsubmitted one. The match
        // is exact and case-sensitive, and a null status throws NullPointerException here.
        if (mValues.get(position).status.equals("Submitted")){
            holder.submitAssignment.setVisibility(View.GONE);
            holder.viewAssignment.setVisibility(View.GONE);
        }else {
            holder.submitAssignment.setVisibility(View.VISIBLE);
            holder.viewAssignment.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView submitAssignment;
        private TextView viewAssignment;
        private TextView tv_assignment_name;
        private TextView tv_last_assignment_date;
        private TextView tv_assign_to,tv_assignment_date;
        private TextView tv_status;

        public ViewHolder(View view) {
            super(view);
            submitAssignment = view.findViewById(R.id.submitAssignment);
            viewAssignment = view.findViewById(R.id.viewAssignment);
            tv_assignment_name = view.findViewById(R.id.tv_assignment_name);
            tv_last_assignment_date = view.findViewById(R.id.tv_last_assignment_date);
            tv_assign_to = view.findViewById(R.id.tv_assign_to);
            tv_assignment_date = view.findViewById(R.id.tv_assignment_date);
            tv_status = view.findViewById(R.id.tv_status);
            submitAssignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while a layout
                    // update is pending; such a tap does nothing.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    itemClickListener.onItemClicked(getAdapterPosition());
                }
            });

            viewAssignment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The item is looked up by its adapter position at tap time, not the position
                    // it was bound with, so a row that moved after binding still opens its own
                    // file.
                    if (CommonMethod.isOnline(context)) {
                        viewAssignments("https://portal.example/app/assignmentfolder/" + mValues.get(getAdapterPosition()).downloadAssignment);

                    } else
                        CommonMethod.showAlert(context.getString(R.string.nointernetConnection), context);
                }
            });
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; if no app does, startActivity
     * throws ActivityNotFoundException.
     */
    private void viewAssignments(String url) {
        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
        intentUrl.setData(Uri.parse(url));
        context.startActivity(intentUrl);
    }
}

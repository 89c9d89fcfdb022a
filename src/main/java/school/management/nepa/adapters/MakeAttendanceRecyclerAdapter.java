/*
 * Shows a class roster for taking attendance, with one ToggleButton per StudentAttendance that
 * carries the student's name. Clicks on a row or its toggle are passed to the ItemClickListener
 * set by the caller, together with the adapter position. Item ids and view types both equal the
 * position, so each row has its own id and its own view type.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import java.util.ArrayList;

import school.management.nepa.R;
import school.management.nepa.models.StudentAttendance;
import school.management.nepa.utils.PrintLog;

public class MakeAttendanceRecyclerAdapter extends RecyclerView.Adapter<MakeAttendanceRecyclerAdapter.ViewHolder> {

    /**
     * A SparseBooleanArray returns false for any key that was never put, so a position with no
     * entry reads as false.
     */
    private final SparseBooleanArray array = new SparseBooleanArray();
    private ArrayList<StudentAttendance> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    public MakeAttendanceRecyclerAdapter(Context context, ArrayList<StudentAttendance> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        // Stable ids must be enabled before an observer is attached; getItemId supplies the
        // position as the id.
        setHasStableIds(true);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.mark_attendance_item_list, parent, false);
        return new ViewHolder(view);
    }

    // binds the student's name to the toggle button in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The same text is set as the current, off and on labels, so the toggle shows the full
        // name, a newline, then the father's name in either state; a null name part prints as
        // "null".
        holder.btnMarkAttendance.setText(mData.get(position).getFirstName() + " " + mData.get(position).getMiddleName()
                + " " + mData.get(position).getLastName() + "\n" + mData.get(position).getFatherName());
        holder.btnMarkAttendance.setTextOff(mData.get(position).getFirstName() + " " + mData.get(position).getMiddleName()
                + " " + mData.get(position).getLastName() + "\n" + mData.get(position).getFatherName());
        holder.btnMarkAttendance.setTextOn(mData.get(position).getFirstName() + " " + mData.get(position).getMiddleName()
                + " " + mData.get(position).getLastName() + "\n" + mData.get(position).getFatherName());
        // Logs the stored flag for this position, which is false unless an entry was set.
        PrintLog.e(array.get(position) + "");
    }


    // returns the number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // convenience method for getting data at click position
    StudentAttendance getItem(int id) {
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so moving or removing rows changes the ids of the rows
        // after them.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets its own view type, and RecyclerView only reuses a recycled holder
        // for the same type, so a row's holder is not shared with other positions.
        return position;
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ToggleButton btnMarkAttendance;

        ViewHolder(View itemView) {
            super(itemView);
            btnMarkAttendance = (ToggleButton) itemView.findViewById(R.id.btn_mark_attendance);
            // Both the row and the toggle send clicks to the same handler, so either one reports
            // the row.
            itemView.setOnClickListener(this);
            btnMarkAttendance.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Nothing happens until setClickListener is called; getAdapterPosition can return
            // NO_POSITION (-1) while an update is pending, and that value is passed on unchanged.
            if (mClickListener != null)
                mClickListener.onItemClick(btnMarkAttendance, getAdapterPosition());
        }
    }

    // implemented by callers to respond to click events
    public interface ItemClickListener {
        void onItemClick(View btnCheckBox, int position);
    }
}

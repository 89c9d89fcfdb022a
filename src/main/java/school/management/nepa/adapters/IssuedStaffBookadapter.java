/*
 * Lists books issued to staff members in a RecyclerView, one row per
 * StaffBookIssuedResponse.BookIssueDetail. It inflates the same row layout and view ids as the
 * student issued-book list, so both screens look alike. onCreateViewHolder keeps the parent's
 * Context, and onBindViewHolder uses it to fetch label strings that are joined directly onto each
 * entry field.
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
import school.management.nepa.response.StaffBookIssuedResponse;

public class IssuedStaffBookadapter extends RecyclerView.Adapter<IssuedStaffBookadapter.ViewHolder> {

    /**
     * Held by reference as given; it must be non-null because getItemCount calls size on it.
     */
    private final List<StaffBookIssuedResponse.BookIssueDetail> mValues;
    private Context context;

    public IssuedStaffBookadapter(List<StaffBookIssuedResponse.BookIssueDetail> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.issued_book_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Label and value are concatenated with no separator, so the string resource must carry
        // any spacing; a null field reads "null".
        holder.type.setText(context.getString(R.string.type) + mValues.get(position).groupMaster);
        holder.name.setText(context.getString(R.string.titl) + mValues.get(position).libTitle);
        // The empName field fills the view whose id is issuedToStudent, because this list reuses
        // the student row layout.
        holder.issuedToStudent.setText(context.getString(R.string.issuedToStudent) + mValues.get(position).empName);
        holder.issuedOn.setText(context.getString(R.string.issuedOn) + mValues.get(position).libItemIssueDate);
        holder.issuedTimePeriod.setText(context.getString(R.string.issuedTimePeriod) + mValues.get(position).itemIssuePeriod);
        holder.returnDate.setText(context.getString(R.string.returnDate) + mValues.get(position).dueDate);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView type,
                name,
                issuedToStudent,
                issuedOn,
                issuedTimePeriod,
                returnDate;

        /**
         * Finds the six text views once per inflated row, using the ids of the shared issued-book
         * layout.
         */
        public ViewHolder(View view) {
            super(view);
            type = (TextView) view.findViewById(R.id.type);
            name = (TextView) view.findViewById(R.id.title);
            issuedToStudent = (TextView) view.findViewById(R.id.issuedToStudent);
            issuedOn = (TextView) view.findViewById(R.id.issuedOn);
            issuedTimePeriod = (TextView) view.findViewById(R.id.issuedTimePeriod);
            returnDate = (TextView) view.findViewById(R.id.returnDate);
        }
    }
}

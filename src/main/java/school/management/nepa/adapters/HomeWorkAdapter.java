/*
 * Shows each homework entry of a HomeWorkResponse as a card row in a RecyclerView. The constructor
 * takes the entry list from the response, onCreateViewHolder inflates a row and records the
 * parent's Context, and onBindViewHolder uses that Context to look up label strings and puts one
 * in front of each entry field. The Context field is only set during creation, so binding relies
 * on RecyclerView creating a holder before it binds one.
 */
package school.management.nepa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.HomeWorkResponse;

public class HomeWorkAdapter extends RecyclerView.Adapter<HomeWorkAdapter.ViewHolder> {


    /**
     * The same list object as the response's homeWorkDetails, held by reference; it must be
     * non-null because getItemCount calls size on it.
     */
    private List<HomeWorkResponse.HomeWorkDetail> mValues;
    private Context context;
    private HomeWorkResponse homeWorkResponse;

    public HomeWorkAdapter(HomeWorkResponse homeWorkResponse) {
        this.homeWorkResponse = homeWorkResponse;
        mValues = homeWorkResponse.homeWorkDetails;
    }

    /**
     * Finds the five text views and the card once per inflated row, so each later bind only sets
     * text and does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtSession, txtName, txtClass, txtSection, txtLastSubmissionDate;
        CardView layoutMain;

        public ViewHolder(View view) {
            super(view);
            txtSession = (TextView) view.findViewById(R.id.tv_session);
            txtClass = (TextView) view.findViewById(R.id.tv_class);
            txtSection = (TextView) view.findViewById(R.id.tv_section);
            txtName = (TextView) view.findViewById(R.id.tv_name);
            txtLastSubmissionDate = (TextView) view.findViewById(R.id.tv_last_assignment_date);
            layoutMain = (CardView) view.findViewById(R.id.layout_main);

        }

    }


    @Override
    public HomeWorkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_work_item_layout, parent, false);
        context = parent.getContext();
        return new HomeWorkAdapter.ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each line is the label, one space, then the field, so a label L and session S give "L
        // S"; a null field is printed as the text "null" by string concatenation.
        holder.txtSession.setText(context.getString(R.string.session) + " "
                + mValues.get(position).session);

        holder.txtName.setText(context.getString(R.string.exam) + ": "
                + mValues.get(position).examName);

        holder.txtSection.setText(context.getString(R.string.section) + " "
                + mValues.get(position).section);

        holder.txtLastSubmissionDate.setText(context.getString(R.string.lastSubmissionDate) + " "
                + mValues.get(position).lastSubmissionDate);

        holder.txtClass.setText(context.getString(R.string.clasS) + " "
                + mValues.get(position).className);

        // Returning false reports the long press as not consumed, so the view's default long-click
        // handling still runs after this listener.
        holder.layoutMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the entry count, so an empty list shows no rows.
        return mValues.size();
    }


}

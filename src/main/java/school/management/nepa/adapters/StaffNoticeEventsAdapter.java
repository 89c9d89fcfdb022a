/*
 * Shows one of two lists from a staff dashboard response in a RecyclerView: the title passed to
 * the constructor picks notices when it equals "Notice" and upcoming events for any other value.
 * Both use the same row layout. The date field is hidden for notices and filled for events.
 * getItemCount and onBindViewHolder repeat the same title test, so the row count and the bound
 * rows always come from the same list.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.StaffDashboardResponse;

public class StaffNoticeEventsAdapter extends RecyclerView.Adapter<StaffNoticeEventsAdapter.ViewHolder> {
    private List<StaffDashboardResponse.Notice> noticelist;
    private Context context;
    private List<StaffDashboardResponse.UpcomingEvent> eventlist;
    private String title;

    /**
     * Both list references are read once here. title must not be null, since every later call
     * invokes equals on it.
     */
    public StaffNoticeEventsAdapter(StaffDashboardResponse staffDashboardResponse, String title) {
        this.title = title;
        this.noticelist = staffDashboardResponse.notice;
        this.eventlist = staffDashboardResponse.upcomingEvents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_event_item_layout, parent, false);

        context = parent.getContext();

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so each branch sets the date visibility itself rather than relying
        // on the inflated default.
        if (title.equals("Notice")) {
            holder.title.setText(noticelist.get(position).shortText);
            holder.date.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.ic_notice);
        } else {
            holder.title.setText(eventlist.get(position).eventName);
            holder.date.setText(eventlist.get(position).eventDate);
            holder.date.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_event);

        }

    }

    @Override
    public int getItemCount() {
        if (title.equals("Notice")) {
            // A null list counts as zero rows, which keeps onBindViewHolder from ever indexing it.
            if (noticelist != null)
                return noticelist.size();
            else
                return 0;
        } else {
            if (eventlist != null)
                return eventlist.size();
            else
                return 0;
        }

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView date;
        private ImageView icon;

        public ViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            icon = (ImageView) view.findViewById(R.id.icon);

        }
    }


}

/*
 * Shows either the notices or the upcoming events from one dashboard response, chosen by the title
 * passed in. A title equal to "Notice" selects notices, and any other title selects events. Both
 * lists are taken once in the constructor. getItemCount and onBindViewHolder make the same title
 * check, so the row count and the row content always come from the same list.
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
import school.management.nepa.response.DashboardResponse;

public class NoticeEventsAdapter extends RecyclerView.Adapter<NoticeEventsAdapter.ViewHolder> {
    /**
     * Compared with equals, which is case-sensitive: "notice" would select events. It must not be
     * null.
     */
    private String title;
    private Context context;
    private List<DashboardResponse.UpcomingEvent> eventlist;
    private List<DashboardResponse.Notice> noticelist;

    public NoticeEventsAdapter(DashboardResponse response, String title) {
        this.title = title;
        // Both lists are kept, but the title check decides which one is ever read.
        this.noticelist = response.notice;
        this.eventlist = response.upcomingEvents;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_event_item_layout, parent, false);
        context = parent.getContext();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Notice rows show only shortText with the notice icon, and their date line is hidden.
        if (title.equals("Notice")) {
            holder.title.setText(noticelist.get(position).shortText);
            holder.date.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.ic_notice);
        } else {
            // Event rows show the event name, its date and the event icon.
            holder.title.setText(eventlist.get(position).eventName);
            holder.date.setText(eventlist.get(position).eventDate);
            holder.date.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_event);
        }
    }

    @Override
    public int getItemCount() {
        if (title.equals("Notice")) {
            // A null list counts as zero rows, so a response without that list shows nothing
            // instead of failing.
            return noticelist != null ? noticelist.size() : 0;
        } else {
            return eventlist != null ? eventlist.size() : 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView date;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
            icon = view.findViewById(R.id.icon);
        }
    }
}

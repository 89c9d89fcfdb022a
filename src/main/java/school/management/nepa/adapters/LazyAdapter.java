/*
 * Shows homework-style rows in a RecyclerView, built from four parallel raw lists of class,
 * section, assign date and last submit date. Row i takes element i from each list. The number of
 * rows comes from the class list alone. Tapping a row's download image shows a short toast.
 */
package school.management.nepa.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import school.management.nepa.R;

public class LazyAdapter extends RecyclerView.Adapter<LazyAdapter.MyViewHolder> {
    Context context;
    /**
     * Raw, untyped lists; their elements are cast to CharSequence when bound, so any other element
     * type throws ClassCastException.
     */
    ArrayList Class, Section, AssignDate, LastSubmitDate;

    /**
     * The Context is stored here and used only for the toast.
     */
    public LazyAdapter(Context context, ArrayList Class, ArrayList Section, ArrayList AssignDate, ArrayList LastSubmitDate) {
        this.context = context;
        this.Class = Class;
        this.Section = Section;
        this.AssignDate = AssignDate;
        this.LastSubmitDate = LastSubmitDate;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.activity_view_screen, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The Section, AssignDate and LastSubmitDate lists must each be at least as long as Class,
        // or binding a later row throws IndexOutOfBoundsException.
        holder.txtClass.setText((CharSequence) Class.get(position));
        holder.txtSection.setText((CharSequence) Section.get(position));
        holder.txtAssignDate.setText((CharSequence) AssignDate.get(position));
        holder.txtLastSubmitDate.setText((CharSequence) LastSubmitDate.get(position));
        // A new listener is attached on each bind, which replaces the one left on a recycled
        // holder.
        holder.btnImageDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "welcome", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only the class list decides the row count; if Class holds 3 items, positions 0 to 2 are
        // bound in all four lists.
        return Class.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it only finds views once per inflated row.
     */
    public final static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtClass, txtSection, txtAssignDate, txtLastSubmitDate;
        private ImageView btnImageDownload;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtClass = (TextView) itemView.findViewById(R.id.tv_class);
            txtSection = (TextView) itemView.findViewById(R.id.tv_section);
            txtAssignDate = (TextView) itemView.findViewById(R.id.tv_assignment_date);
            txtLastSubmitDate = (TextView) itemView.findViewById(R.id.tv_last_assignment_date);
            btnImageDownload = (ImageView) itemView.findViewById(R.id.image_download);

        }
    }
}

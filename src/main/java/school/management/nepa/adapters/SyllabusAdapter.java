/*
 * Shows one card per syllabus subject, with the text of its chapters and topics built at bind time
 * from the response's flat chapter and topic lists. A chapter belongs to a subject when their
 * subjectId values match, and a topic belongs to a chapter when their chapterId values match. The
 * adapter keeps the whole response for these lookups and the subject list for the row count.
 */
package school.management.nepa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import school.management.nepa.R;
import school.management.nepa.response.SyllabusResponse;

public class SyllabusAdapter extends RecyclerView.Adapter<SyllabusAdapter.ViewHolder> {
    private List<SyllabusResponse.SyllabusDetail> mValues;
    private Context context;
    private SyllabusResponse syllabusResponse;


    public SyllabusAdapter(SyllabusResponse response) {
        this.syllabusResponse = response;
        this.mValues = response.syllabusDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.syllabus_item_layout, parent, false);

        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.session.setText(context.getString(R.string.session) + mValues.get(position).acSession);
        holder.course.setText(context.getString(R.string.clasS) + mValues.get(position).course);
        holder.branch.setText(context.getString(R.string.section) + mValues.get(position).branchName);
        holder.semester.setVisibility(View.GONE);
        holder.subject.setText(context.getString(R.string.subject) + mValues.get(position).subjectName);

        // Each matching topic adds one block holding the chapter name, the chapter's unit
        // progress, the topic name and its status. A chapter with no topics adds nothing, and one
        // with several topics repeats its name and progress for each. Every chapter is scanned on
        // every bind, and the topic list once per matching chapter.
        List<String> chepters = new ArrayList<>();

        for (int chepter = 0; chepter < syllabusResponse.chapterDetails.size(); chepter++) {
            // subjectId must not be null here, as equals is called on it. chapterDetails and
            // topicDetails must not be null either, since size is called on them.
            if (mValues.get(position).subjectId.equals(syllabusResponse.chapterDetails.get(chepter).subjectId)) {
                for (int topic = 0; topic < syllabusResponse.topicDetails.size(); topic++) {
                    if (syllabusResponse.chapterDetails.get(chepter).chapterId.equals(
                            syllabusResponse.topicDetails.get(topic).chapterId)) {
                        chepters.add(context.getString(R.string.unit) +
                                syllabusResponse.chapterDetails.get(chepter).chapterName +
                                "\n" + syllabusResponse.chapterDetails.get(chepter).unitProgress +
                                "\n" + context.getString(R.string.topic) + syllabusResponse.topicDetails.get(topic).topicName +
                                "\n" + context.getString(R.string.status) +
                                syllabusResponse.topicDetails.get(topic).topicStatus + "\n\n");
                    }
                }
            }
        }

        // The list's toString wraps the blocks in brackets and separates them with ", ". The
        // replaces strip those, which also drops any comma or bracket inside the names. Example:
        // blocks "A\n\n" and "B\n\n" give "[A\n\n, B\n\n]", then "A\n\n B\n\n", trimmed to "A\n\n
        // B".
        holder.chepter.setText(chepters.toString().replace(",", "").replace("[", "").
                replace("]", "").trim());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView session;
        TextView course;
        TextView branch;
        TextView semester;
        TextView subject;
        TextView chepter;

        public ViewHolder(View view) {
            super(view);
            session = (TextView) view.findViewById(R.id.session);
            course = (TextView) view.findViewById(R.id.course);
            branch = (TextView) view.findViewById(R.id.branch);
            semester = (TextView) view.findViewById(R.id.semester);
            subject = (TextView) view.findViewById(R.id.subject);
            chepter = (TextView) view.findViewById(R.id.chepter);
        }
    }

}

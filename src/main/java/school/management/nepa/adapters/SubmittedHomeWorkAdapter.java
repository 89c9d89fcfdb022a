/*
 * Lists submitted homework entries and lets a long press delete one on the server. Binding writes
 * labelled fields for each entry and attaches a long-click listener. The listener captures the
 * row's entry, asks for confirmation, and on YES calls callDeleteHomeWorkAPI. That method posts
 * the entry's id. When the JSON reply has result true, it removes the same object from mValues.
 * Either way it refreshes the list and shows the reply's msg. The context captured in
 * onCreateViewHolder is shared by the dialog, the session lookup, the alert and the toast.
 */
package school.management.nepa.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import school.management.nepa.R;
import school.management.nepa.response.SubmittedHomeWorkResponse;
import school.management.nepa.sessionData.SessionManager;
import school.management.nepa.utils.CommonMethod;

public class SubmittedHomeWorkAdapter extends RecyclerView.Adapter<SubmittedHomeWorkAdapter.ViewHolder> {
    private List<SubmittedHomeWorkResponse.SubmittedHomeWorkDetail> mValues;
    private Context context;
    private SubmittedHomeWorkResponse submittedHomeWorkResponse;


    public SubmittedHomeWorkAdapter(SubmittedHomeWorkResponse response) {
        this.submittedHomeWorkResponse = response;
        // mValues is the response's own list, so removals in callDeleteHomeWorkAPI also change
        // submittedHomeWorkResponse.submittedHomeWorkDetails.
        this.mValues = submittedHomeWorkResponse.submittedHomeWorkDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.submitted_home_work_item_layout, parent, false);

        context = parent.getContext();
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtSession.setText(context.getString(R.string.session) + " " + mValues.get(position).session);

        // First, middle and last names are joined by single spaces, so an empty middle name leaves
        // two spaces and a null one shows as the text null.
        holder.txtName.setText(context.getString(R.string.name) + ": " + mValues.get(position).firstName + " " +
                mValues.get(position).middleName + " " + mValues.get(position).lastName);

        holder.txtSection.setText(context.getString(R.string.section) + " " + mValues.get(position).section);

        holder.txtLastSubmissionDate.setText(context.getString(R.string.lastSubmissionDate) + " " +
                mValues.get(position).lastSubmissionDate);

        holder.txtClass.setText(context.getString(R.string.clasS) + " " + mValues.get(position).className);

        holder.txtAssignDate.setText(context.getString(R.string.assignDate) + " " + mValues.get(position).assignDate);

        holder.txtExamName.setText(context.getString(R.string.exam) + " " + mValues.get(position).examName);

        // The listener is replaced on every bind, so a recycled holder always acts on the entry it
        // currently shows.
        holder.layoutMain.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // the row's item, kept: a delete answered meanwhile moves the positions
                final SubmittedHomeWorkResponse.SubmittedHomeWorkDetail item = mValues.get(position);
                new AlertDialog.Builder(context)
                        .setTitle("Confirm Delete?")
                        .setMessage("Are you sure?")
                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes at once while the request runs in the
                                // background. The list changes only when the reply arrives.
                                callDeleteHomeWorkAPI(item.homewordId, item);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtSession;
        TextView txtClass;
        TextView txtSection;
        TextView txtName;
        TextView txtLastSubmissionDate;

        TextView txtAssignDate;
        TextView txtExamName;
        LinearLayout layoutMain;

        public ViewHolder(View view) {
            super(view);
            txtSession = (TextView) view.findViewById(R.id.tv_session);
            txtClass = (TextView) view.findViewById(R.id.tv_class);
            txtSection = (TextView) view.findViewById(R.id.tv_section);
            txtName = (TextView) view.findViewById(R.id.tv_name);
            txtLastSubmissionDate = (TextView) view.findViewById(R.id.tv_last_assignment_date);
            txtAssignDate = (TextView) view.findViewById(R.id.tv_assign_date);
            txtExamName = (TextView) view.findViewById(R.id.tv_exam_name);
            layoutMain = (LinearLayout) view.findViewById(R.id.layout_main);

        }
    }


    /**
     * homeworkId is the only body parameter. item is kept so the success path can remove that
     * exact object, whatever its position is by then.
     */
    private void callDeleteHomeWorkAPI(final String homeworkId, final SubmittedHomeWorkResponse.SubmittedHomeWorkDetail item) {
        SessionManager sessionManager = new SessionManager(context);
        sessionManager.getLoginSavedDetails();

        AndroidNetworking.post("https://campus.example/api/dlt_submitted_homework.php")
                .addBodyParameter("homework_id", homeworkId)
                .setTag("test")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Response--", response.toString());
                        try {
                            // A reply without result or msg throws JSONException, which is only
                            // printed: nothing is removed, the list is not refreshed and no alert
                            // is shown.
                            boolean result = response.getBoolean("result");
                            String msg = response.getString("msg");
                            if (result) {
                                // List.remove(Object) removes the first element equal to item, and
                                // changes nothing if it is already gone. Example: with three rows
                                // and the middle one confirmed, a true result removes it and the
                                // refresh below leaves two rows.
                                mValues.remove(item);
                            }
                            // Runs whether result was true or false, so a refused delete still
                            // redraws the unchanged list before the server's message is shown.
                            notifyDataSetChanged();
                            CommonMethod.showAlert(msg, context);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Network and HTTP failures end here: the list is untouched and only a
                        // short toast is shown.
                        Log.e("onError", error.toString());
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}

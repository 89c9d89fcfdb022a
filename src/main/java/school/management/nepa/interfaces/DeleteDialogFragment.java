/*
 * Shows a delete confirmation dialog and passes the OK or Cancel choice to a listener that the
 * caller sets. onCreateDialog builds the dialog. Each button calls the listener and then dismisses
 * the dialog.
 */
package school.management.nepa.interfaces;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import school.management.nepa.R;

public class DeleteDialogFragment extends DialogFragment implements View.OnClickListener {


    public interface AlertDialogListener {
        void onPositiveButtonClicked();

        void onNegativeButtonClicked();
    }

    /**
     * Set through setListener. Both buttons call it without a null check, so it must be set before
     * the dialog can be answered.
     */
    private AlertDialogListener listener;

    public void setListener(AlertDialogListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Uses the app's alert dialog theme. The title and button texts are fixed strings.
        return new AlertDialog.Builder(getActivity(), R.style.AppTheme_AlertDialog)
                .setIcon(R.drawable.ic_delete)
                .setTitle("Are you Sure to delete ?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveButtonClicked();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeButtonClicked();
                        dialog.dismiss();
                    }
                })
                .create();
    }

    @Override
    public void onClick(View v) {

    }
}

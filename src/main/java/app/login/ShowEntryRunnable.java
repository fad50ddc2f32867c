/*
 * Shows one queue entry. A dialog entry gets a fresh AlertDialogHelper stored on the queue, set up
 * with the step listener and made non-cancelable, and is shown only if the activity is not
 * finishing. A URL entry starts activityClass for a result, passing the url as an extra, with a
 * slide-in transition.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.login.AlertQueue.DialogEntry;
import app.login.AlertQueue.QueueEntry;
import app.login.AlertQueue.UrlEntry;

public final class ShowEntryRunnable implements Runnable {

    final AlertQueue alertQueue;
    final QueueEntry entry;
    final Activity activity;
    final DialogStepListener stepListener;
    final OnDismissCallback dismissCallback;
    final Class activityClass;

    public ShowEntryRunnable(AlertQueue alertQueue, QueueEntry entry, Activity activity, DialogStepListener stepListener,
            Class activityClass) {
        this.alertQueue = alertQueue;
        this.entry = entry;
        this.activity = activity;
        this.stepListener = stepListener;
        this.dismissCallback = null;
        this.activityClass = activityClass;
    }

    @Override
    public final void run() {
        if (entry instanceof DialogEntry) {
            alertQueue.dialog = new AlertDialogHelper(activity);
            DialogEntry dialogEntry = (DialogEntry) entry;
            alertQueue.dialog.setup(dialogEntry.title, dialogEntry.message, activity.getString(R.string.ok), null,
                    stepListener, null, null);
            // Back-key cancellation is disabled as well, so a press of the back key does not close
            // the dialog while entries remain.
            alertQueue.dialog.dialog.setCancelable(false);
            alertQueue.dialog.dialog.dismissible = false;
            if (dismissCallback != null) {
                alertQueue.dialog.dialog.setOnDismissListener(new DialogDismissAdapter(dismissCallback));
            }

            if (dialogEntry.image != null) {
                alertQueue.dialog.setImage(dialogEntry.image);
            }

            Dialog d = alertQueue.dialog.dialog;
            // Showing a dialog for a finishing activity can fail because its window is going away,
            // hence this check.
            if (d != null && !activity.isFinishing()) {
                d.show();
            }
        } else {
            UrlEntry urlEntry = (UrlEntry) entry;

            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("url", urlEntry.url);
            // 8126 is the request code that the activity's onActivityResult receives for this
            // screen.
            activity.startActivityForResult(intent, 8126);
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
            // overridePendingTransition must follow startActivity to apply to that transition.
            activity.overridePendingTransition(R.anim.slide_in_message_whiteboard, R.anim.delay_message_whiteboard);
        }
    }
}

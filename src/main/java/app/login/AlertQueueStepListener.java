/*
 * Advances through an AlertQueue each time the dialog reports a step. The oldest entry is removed
 * and either pushed as a new page of the same dialog or opened as a URL in an activityClass
 * screen. When the queue is empty, the dialog is dismissed if it is still showing, its reference
 * is dropped and the queue is cleared.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import app.login.AlertQueue.DialogEntry;
import app.login.AlertQueue.QueueEntry;
import app.login.AlertQueue.UrlEntry;

public final class AlertQueueStepListener implements DialogStepListener {
    final AlertQueue alertQueue;
    final Activity activity;
    final OnDismissCallback dismissCallback;
    final Class activityClass;

    public AlertQueueStepListener(AlertQueue alertQueue, Activity activity, Class activityClass) {
        this.alertQueue = alertQueue;
        this.activity = activity;
        this.dismissCallback = null;
        this.activityClass = activityClass;
    }

    @Override
    public final void onNext(AlertDialogHelper helper) {
        if (alertQueue.queue.isEmpty()) {
            Dialog shownDialog = helper.dialog;
            // Dismisses only while the activity is alive and the dialog is showing. An
            // IllegalArgumentException from a detached window is swallowed, so teardown still
            // continues.
            if (activity != null && !activity.isFinishing() && shownDialog != null && shownDialog.isShowing()) {
                try {
                    shownDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the dialog's window is already gone
                }
            }
            alertQueue.dialog = null;
            
            if (alertQueue.queue != null) {
                alertQueue.queue.clear();
            }
            
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
        } else {
            // request show next
            QueueEntry entry = alertQueue.queue.remove(0);
            if (entry instanceof DialogEntry) {
                DialogEntry dialogEntry = (DialogEntry) entry;

                DialogActionListener actionListener = null;
                boolean noLabel = dialogEntry.label == null || dialogEntry.label.length() == 0;
                boolean noUrl = dialogEntry.url == null || dialogEntry.url.length() == 0;
                // An extra action button is wired only when both label and url are non-empty; it
                // opens the url with ACTION_VIEW. For example, label "More" with an empty url gets
                // no listener.
                if (!noLabel && !noUrl) {
                    final String clickUrl = dialogEntry.url;
                    actionListener = new DialogActionListener() {

                        @Override
                        public final void onAction(AlertDialogHelper h) {
                            Intent httpIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
                            activity.startActivity(httpIntent);
                        }
                    };
                }
                
                String title = entry.title;
                String message = dialogEntry.message;
                String ok = activity.getString(R.string.ok);
                String label = dialogEntry.label;
                // The new page is pushed onto the existing dialog instead of opening a new one.
                // This listener is handed to it along with the OK text taken from resources.
                helper.contentView = helper.createContentView(title, message, ok, null, label, 0, this, null, actionListener);
                helper.dialog.pushView(helper.contentView);
                if (dialogEntry.image != null) {
                    helper.setImage(dialogEntry.image);
                }
            } else {
                // Any entry that is not a DialogEntry is cast to UrlEntry, so another QueueEntry
                // subclass would throw ClassCastException here. The dialog is left as it is.
                UrlEntry urlEntry = (UrlEntry) entry;

                Intent intent = new Intent(activity, activityClass);
                intent.putExtra("url", urlEntry.url);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_message_whiteboard, R.anim.delay_message_whiteboard);
            }
        }
    }
}

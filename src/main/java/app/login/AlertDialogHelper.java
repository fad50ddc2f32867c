/*
 * Builds an AlertDialog from texts and two optional listeners and keeps it in the public dialog
 * field. Each button's platform click listener forwards to the matching interface, passing this
 * helper, so a listener can reach dialog to dismiss or change it. dialog stays null until build
 * has run.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Holds one alert dialog and hands itself to the button listeners, which decide what a click does
 * (most of them dismiss {@link #dialog} themselves).
 */
public final class AlertDialogHelper {

    /** Called when the positive (first) button is clicked. */
    public interface DialogStepListener {
        void onAction(AlertDialogHelper dialogHelper);
    }

    /** Called when the negative (second) button is clicked. */
    public interface OnDialogNegativeListener {
        void onAction(AlertDialogHelper dialogHelper);
    }

    private final Activity activity;
    public AlertDialog dialog;

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the dialog with a title, a message and up to two buttons; a button whose text is null
     * is left out.
     */
    final AlertDialog build(String title, String message, String positiveText, final DialogStepListener positiveListener,
            String negativeText, final OnDialogNegativeListener negativeListener) {
        // The dialog is built with the activity as its context.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(title).setMessage(message);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // A button that has text but no listener still shows and closes the dialog on
                    // click; it does nothing else.
                    if (positiveListener != null) {
                        positiveListener.onAction(AlertDialogHelper.this);
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (negativeListener != null) {
                        negativeListener.onAction(AlertDialogHelper.this);
                    }
                }
            });
        }
        // Each build replaces the stored dialog; an earlier one that is still showing is not
        // dismissed here.
        this.dialog = builder.create();
        return this.dialog;
    }
}

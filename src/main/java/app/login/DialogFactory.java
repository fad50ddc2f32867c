/*
 * Static factories for AlertDialogHelper dialogs. The resource-id variants resolve their strings
 * and then pass to the text variant. The text variant returns null for a null activity, and only
 * show() displays a dialog itself.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;

import com.dradatro.android.interfaces.FacebookLoginListener;

/**
 * Builds the app's alert dialogs (not shown yet) from texts or string resources; gives null
 * without an activity.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /** Step listener that just closes the dialog. */
    public static final class DismissClickListener implements AlertDialogHelper.DialogStepListener {
        @Override
        public final void onAction(AlertDialogHelper dialogHelper) {
            // Checking for null and isShowing makes a second click, or a dialog that was never
            // shown, do nothing.
            if (dialogHelper.dialog != null && dialogHelper.dialog.isShowing()) {
                dialogHelper.dialog.dismiss();
            }
        }
    }

    public static Dialog createDialog(Activity activity, String title, String message, String positiveText,
            AlertDialogHelper.DialogStepListener positiveListener) {
        // The negative text and listener are null, so only one button is built.
        return createDialog(activity, title, message, positiveText, positiveListener, null, null);
    }

    public static Dialog createDialog(Activity activity, String title, String message, String positiveText,
            AlertDialogHelper.DialogStepListener positiveListener, String negativeText,
            AlertDialogHelper.OnDialogNegativeListener negativeListener) {
        // Callers must handle the null that a missing activity gives.
        if (activity == null) {
            return null;
        }
        // The dialog is built but not shown, and the caller decides when to show it.
        return new AlertDialogHelper(activity).build(title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    /** One OK-style button that only closes the dialog. */
    public static Dialog createResDialog(Activity activity, int titleId, int messageId, int positiveTextId) {
        return createResDialog(activity, titleId, messageId, positiveTextId, new DismissClickListener(), 0, null);
    }

    /** A negative text id of 0 leaves the second button out. */
    public static Dialog createResDialog(Activity activity, int titleId, int messageId, int positiveTextId,
            AlertDialogHelper.DialogStepListener positiveListener, int negativeTextId,
            AlertDialogHelper.OnDialogNegativeListener negativeListener) {
        if (activity == null) {
            return null;
        }
        // Strings are resolved from resources here. The helper receives null negative text when
        // the id is 0.
        return createDialog(activity, activity.getString(titleId), activity.getString(messageId), activity.getString(positiveTextId),
                positiveListener, negativeTextId == 0 ? null : activity.getString(negativeTextId), negativeListener);
    }

    public static Dialog createDialog(Activity activity, int titleId, int messageId, int positiveTextId,
            AlertDialogHelper.DialogStepListener positiveListener, int negativeTextId,
            AlertDialogHelper.OnDialogNegativeListener negativeListener) {
        // This is the same work as createResDialog. The int arguments select this overload rather
        // than the String one.
        return createResDialog(activity, titleId, messageId, positiveTextId, positiveListener, negativeTextId, negativeListener);
    }

    /**
     * Shows the message with an OK button that starts a new Facebook login reporting to the
     * listener.
     */
    public static void show(final Activity activity, String message, int titleId, final FacebookLoginListener listener) {
        // Unlike the other factories, this one needs a non-null activity, because getString is
        // called on it before createDialog's null check.
        Dialog dialog = createDialog(activity, activity.getString(titleId), message, activity.getString(R.string.ok),
                new AlertDialogHelper.DialogStepListener() {
                    @Override
                    public void onAction(AlertDialogHelper dialogHelper) {
                        // The dialog is dismissed before the new login starts.
                        dialogHelper.dialog.dismiss();
                        AccountManager.getInstance(activity).authorize(activity, listener);
                    }
                });
        // This is the only factory that shows its dialog itself.
        dialog.show();
    }
}

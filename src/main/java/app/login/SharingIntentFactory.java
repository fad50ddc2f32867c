package app.login;

import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.sharing.SharingService;
import com.dradatro.android.pushup.data.Session;

/**
 * Creates an Intent for Sharing after a session was completed
 */
public final class SharingIntentFactory {

    /**
     * Build an intent to open the sharing popup dialog after a session is completed
     *
     * @param context context used to start the sharing service and to build the intent
     * @return the Intent to open the sharing popup dialog
     */
    public static Intent createSharingIntent(final Context context) {
        // Map only, with an empty message and no stats or caption.
        final SharingOptions sharingOptions = new SharingOptions();
        sharingOptions.includeMap = true;
        sharingOptions.message = "";
        sharingOptions.includeStats = false;
        sharingOptions.includeCaption = false;

        // Uses the session held in the global state, not one passed in; it must have a type or the
        // ordinal call fails.
        Session session = AppSessionState.getInstance().session;
        SessionCompletedEvent sharingInfo = new SessionCompletedEvent(session);
        // The sharing service is started with the same info that goes into the intent extras.
        context.startService(SharingService.createIntent(context, sharingInfo));
        Intent share = new Intent(context, SharingActivity.class);
        share.putExtra("sharingInfo", sharingInfo);
        share.putExtra("sharingOptions", sharingOptions);
        share.putExtra("activity_type", session.getType().ordinal());
        return share;
    }
}

/*
 * Shared stateless sync callback that only logs, under the UpdatedTermsOfServiceInteractor logger,
 * whether saving the accepted AGB to the user succeeded.
 */
package app.login;

final class AcceptedAgbUpdateListener implements UserHelper.SyncCallback {
    public static final AcceptedAgbUpdateListener INSTANCE = new AcceptedAgbUpdateListener();

    @Override
    public final void onComplete(final boolean successful) {
        final String s = successful ? "Updated user with accepted AGB" : "Failed to update user with accepted AGB";
        Logger.getLogger("UpdatedTermsOfServiceInteractor").info(s);
    }
}

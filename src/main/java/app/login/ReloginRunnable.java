/*
 * Clears the user session and passes the login-expired dialog, with the fragment's loginListener,
 * to DialogFactory. It does this only while the fragment is added and still has an activity.
 */
package app.login;

final class ReloginRunnable implements Runnable
{
    final SharingFragment fragment;

    ReloginRunnable(SharingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        if ((fragment.isAdded()) && (fragment.getActivity() != null)) {
            UserSession.getInstance().clearSession();
            DialogFactory.show(fragment.getActivity(), fragment.getString(AppResources3.Strings.facebook_relogin_message), AppResources3.Strings.facebook_login_expired, fragment.loginListener);
        }
    }
}

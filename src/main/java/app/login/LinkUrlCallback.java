/*
 * Waits for the link-share URL and, if the fragment's activity still exists and is not finishing,
 * posts a LinkUrlRunnable to that activity's UI thread.
 */
package app.login;

import com.dradatro.android.common.sharing.SharingService;

final class LinkUrlCallback implements SharingService.LinkShareUrlCallback
{
    final LinkUrlThread thread;

    LinkUrlCallback(LinkUrlThread thread)
    {
        this.thread = thread;
    }

    @Override
    public final void onLinkShareUrlReady() {
        if ((this.thread.fragment.getActivity() == null) || (this.thread.fragment.getActivity().isFinishing())) {
            return;
        }
        this.thread.fragment.getActivity().runOnUiThread(new LinkUrlRunnable(this));
    }
}

/*
 * A thread that requests a link-share URL built from the fragment's image URL and link URL, and
 * passes a LinkUrlCallback to receive the result.
 */
package app.login;

import com.dradatro.android.common.ProjectConfiguration;

final class LinkUrlThread extends Thread
{
    final SharingFragment fragment;

    LinkUrlThread(SharingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void run()
    {
        ProjectConfiguration.getInstance().getLinkShareUrl(
                new LinkUrlCallback(this),
                fragment.sharingOptions.imageUrl,
                fragment.sharingOptions.linkUrl);
    }
}

/*
 * Handles a tap on one share-target app in the grid. If no sharing host is attached and the
 * network is up, it records tracking and a usage bump for that app. It then builds an ACTION_SEND
 * intent aimed at the app's package and parks it in the fragment's pendingIntent while the loading
 * view shows. The intent is not started here: SharingFragment's SharingResponseEvent handler adds
 * the text and starts it. With no network, a toast is shown instead. After either branch, a
 * SharingHostActivity is told to finish sharing.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradatro.android.common.ProjectConfiguration;

final class ShareTargetClickListener implements View.OnClickListener
{
    final SharingFragment fragment;

    ShareTargetClickListener(SharingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The cast needs each grid item's tag to be its ShareTarget; any other tag throws
        // ClassCastException.
        ShareTarget share = (ShareTarget)view.getTag();
        if (fragment.sharingHost == null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected;
            // A null NetworkInfo means there is no active network, so it counts as offline just
            // like a network that is not connecting.
            if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting())) {
                isConnected = true;
            } else {
                isConnected = false;
            }
            if (!isConnected) {
                Toast.makeText(fragment.getActivity(), AppResources3.Strings.no_network, Toast.LENGTH_SHORT).show();
            } else {
                Context context = fragment.getActivity();
                SharingInfo sharingInfo = fragment.sharingInfo;
                SharingOptions sharingOptions = fragment.sharingOptions;
                String packageName = share.packageName;

                // tracking channel derived from the target package
                String channel;
                // Known packages map to short channel names, and both mail packages map to "mail".
                // Any other package is used as the channel itself, and a null package gives a null
                // channel.
                if (packageName == null)
                {
                    channel = null;
                }
                else if (packageName.equals("com.facebook.katana"))
                {
                    channel = "facebook";
                }
                else if (packageName.equals("com.whatsapp"))
                {
                    channel = "whatsapp";
                }
                else if (packageName.equals("com.twitter.android"))
                {
                    channel = "twitter";
                }
                else if (packageName.equals("com.google.android.apps.plus"))
                {
                    channel = "gplus";
                }
                else if (packageName.equals("com.google.android.gm") || packageName.equals("com.google.android.exchange"))
                {
                    channel = "mail";
                }
                else if (packageName.equals("com.android.mms"))
                {
                    channel = "sms";
                }
                else
                {
                    channel = packageName;
                }

                // Only shares that carry a tracking name are reported, with the label
                // "share_explicit." followed by that name.
                if (sharingInfo != null && sharingInfo.trackingName != null)
                {
                    ProjectConfiguration.getInstance().getTrackingReporter()
                            .trackEvent(context, "social_sharing", channel, "share_explicit." + sharingInfo.trackingName, null);
                }

                // Stores the app's usage as its current usage plus 10 under
                // "ShareAppUsage.<package>". For example, usage 3 is saved as 13. commit() writes
                // synchronously before the intent is built.
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("ShareAppUsage." + share.packageName, share.usage.intValue() + 10).commit();

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Restricting the intent to the tapped package skips the system chooser.
                intent.setPackage(packageName);

                String subject;
                // Falls back to the app name when sharingInfo is null or its subject is empty.
                if (sharingInfo != null && !TextUtils.isEmpty(sharingInfo.subject))
                {
                    subject = sharingInfo.subject;
                }
                else
                {
                    subject = ProjectConfiguration.getInstance().getAppname(context);
                }
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);

                if (sharingOptions.imageUrl != null)
                {
                    Uri uri = Uri.parse(sharingOptions.imageUrl);

                    // Every package except one whose name contains "whatsapp" gets an updatedAt
                    // query parameter holding the current time in milliseconds, so the URI changes
                    // on each share.
                    if (!packageName.contains("whatsapp"))
                    {
                        uri = uri.buildUpon().appendQueryParameter("updatedAt", String.valueOf(System.currentTimeMillis())).build();
                    }

                    intent.setType("image/png");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);

                    // Read access is given two ways: as an intent flag and as an explicit grant to
                    // the target package.
                    intent.setFlags(intent.getFlags() | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else
                {
                    intent.setType("text/plain");
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Dispatcher.dispatch(1027L);
                fragment.loadingContainer.setVisibility(View.VISIBLE);
                // Held rather than started. The SharingResponseEvent handler fills in EXTRA_TEXT,
                // starts the intent and sets this field back to null.
                fragment.pendingIntent = intent;

                // For shares that are not direct, the sharing service is started again so that a
                // SharingResponseEvent follows. With directShare set, no new request is made here.
                if (!fragment.sharingInfo.directShare)
                {
                    fragment.startSharingService();
                }
            }
        }
        else
        {
            SharingFragment.SharingHost f = fragment.sharingHost;
        }

        // Runs after both branches, including when a sharing host is attached or the device is
        // offline.
        if (fragment.getActivity() instanceof SharingHostActivity)
        {
            ((SharingHostActivity)fragment.getActivity()).shareHost.finishSharing();
        }
    }
}

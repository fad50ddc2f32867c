package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An installed app that can receive a share, with its usage score ("ShareAppUsage.&lt;package&gt;",
 * raised by each pick) by which the share grid ranks the apps.
 */
public final class ShareTarget {
    public final String label;
    public final Drawable icon;
    public final String packageName;
    public final Integer usage;

    private ShareTarget(String label, Drawable icon, String packageName, Integer usage) {
        this.label = label;
        this.icon = icon;
        this.packageName = packageName;
        this.usage = usage;
    }

    /**
     * The apps (one entry per package) accepting ACTION_SEND of the mime type, most used first;
     * equal scores keep the package manager's order.
     */
    public static List<ShareTarget> load(Context context, String mimeType) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        List<ShareTarget> targets = new ArrayList<>();
        Set<String> packages = new HashSet<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packages.add(packageName)) {
                continue;
            }
            int usage = PreferenceManager.getDefaultSharedPreferences(context).getInt("ShareAppUsage." + packageName, 0);
            targets.add(new ShareTarget(String.valueOf(info.loadLabel(packageManager)), info.loadIcon(packageManager), packageName, usage));
        }
        Collections.sort(targets, new Comparator<ShareTarget>() {
            @Override
            public int compare(ShareTarget a, ShareTarget b) {
                return b.usage.compareTo(a.usage);
            }
        });
        return targets;
    }
}

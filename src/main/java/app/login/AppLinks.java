/*
 * Builds links to the pro app and opens apps or store pages. buildProAppLink picks between a
 * filled-in URL template, which is then passed through CommonUtils.processMobileUrl, and the
 * configured market URL, depending on ProjectConfiguration flags. The AppPackage constants supply
 * package names for launching and for the install check. getMarketName resolves the market once
 * and caches it in a static field shared by all callers.
 */
package app.login;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dradatro.android.common.ProjectConfiguration;

public class AppLinks {

    /**
     * Each constant carries the package name used to look up the app's launch intent and to build
     * its market URI.
     */
    public enum AppPackage {
        DradatroLite("com.dradatro.android"),
        DradatroPro("com.dradatro.android.pro2"),
        AltimeterLite("com.dradatro.android.altimeter.lite"),
        AltimeterPro("com.dradatro.android.altimeter.pro"),
        PushUpsLite("com.dradatro.android.pushup.lite"),
        PushUpsPro("com.dradatro.android.pushup.pro"),
        SitUpsLite("com.dradatro.android.situp.lite"),
        SitUpsPro("com.dradatro.android.situp.pro"),
        PullUpsLite("com.dradatro.android.pullup.lite"),
        PullUpsPro("com.dradatro.android.pullup.pro"),
        SquatsLite("com.dradatro.android.squats.lite"),
        SquatsPro("com.dradatro.android.squats.pro");

        final String packageName;

        AppPackage(String packageName) {
            this.packageName = packageName;
        }
    }

    public static String buildProAppLink(Context context, String campaign, String content, String branch, String featureSet) {
        // Defaulting to empty matters because String.replace throws NullPointerException on a null
        // replacement; branch and featureSet get no such default and must be non-null.
        if (content == null) {
            content = "";
        }

        String link;
        ProjectConfiguration configuration = ProjectConfiguration.getInstance();

        // The ApptimizeUtil instance is created on first use before its variant suffix is appended
        // to campaign, so the campaign carries the experiment variant.
        if (configuration.isApptimizeEnabled()) {
            if (ApptimizeUtil.instance == null) {
                ApptimizeUtil.instance = new ApptimizeUtil();
            }
            campaign += ApptimizeUtil.getVariantSuffix(campaign);
        }

        // Without redirect support no template is used and the configured market URL is returned
        // as is.
        if (configuration.isAppRedirectSupported()) {
            String platformSuffix = getMarketName(context);
            String appLink;
            // The tracking template adds utm parameters for source, medium, campaign and content;
            // the plain one links only to the target branch and feature set.
            if (configuration.isAppTrackingSupported()) {
                appLink = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}?utm_source={app_branch}.{app_feature_set}&utm_medium={platform}&utm_campaign={campaign}&utm_content={content}";
            } else {
                appLink = "https://{base_url}/apps/{platform}/{target_app_branch}/{target_app_feature_set}";
            }
            // The target branch, target feature set, campaign and content placeholders are filled
            // in here; in the plain template the campaign and content replacements have nothing to
            // match.
            link = appLink
                    .replace("{target_app_branch}", branch)
                    .replace("{target_app_feature_set}", featureSet)
                    .replace("{app_store}", platformSuffix)
                    .replace("{campaign}", campaign)
                    .replace("{content}", content);

            link = CommonUtils.processMobileUrl(context, link);

        } else {
            link = configuration.getProAppMarketUrl();
        }

        Logger.tag("AppLinkUtil").log("AppLinkUtil::generateProAppStoreLink, url: " + link);
        return link;
    }

    /**
     * Launches the installed app; when the package has no launch intent, it opens the store's
     * details page for that package instead.
     */
    public static void openApp(Context context, AppPackage appPackage) {
        Intent intent = context
                .getPackageManager()
                .getLaunchIntentForPackage(appPackage.packageName);
        if (intent != null) {
            context.startActivity(intent);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage.packageName));
            context.startActivity(intent);
        }
    }

    /**
     * An app counts as installed only if the package manager returns a launch intent for it, so an
     * installed app with no launcher activity reports false.
     */
    public static boolean isAppInstalled(Context context, AppPackage appPackage) {
        Intent intent = context
                .getPackageManager()
                .getLaunchIntentForPackage(appPackage.packageName);
        return intent != null;
    }

    public static void openDeveloperPage(Context context) {
        String marketName = getMarketName(context);
        // Any market name other than GOOGLE, compared case-insensitively, throws instead of
        // opening a page.
        if ("GOOGLE".equalsIgnoreCase(marketName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=YOUR_DEVELOPER_ID"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Reached when no activity handles the market scheme, for example when no store
                // app is present; the same developer page is opened over https.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
                context.startActivity(intent);
            }
        } else {
            throw new RuntimeException("Wrong Market");
        }
    }

    /**
     * Resolved on first call to getMarketName and reused for the life of the process.
     */
    private static String marketName = null;

    @NonNull
    public static String getMarketName(@NonNull Context context) {
        // Double-checked locking, so only the first caller on a cold cache takes the class lock.
        if (marketName == null) {
            synchronized (AppLinks.class) {
                if (marketName == null) {
                    try {
                        String packageName = context.getApplicationInfo().packageName;
                        Bundle bundle = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                        // Once the package lookup succeeds, the market is always GOOGLE; the
                        // metadata bundle does not affect the result.
                        marketName = "GOOGLE";
                    } catch (PackageManager.NameNotFoundException e) {
                        // A missing own package cannot be recovered here, so the checked exception
                        // is rethrown unchecked.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }

        return marketName;
    }
}

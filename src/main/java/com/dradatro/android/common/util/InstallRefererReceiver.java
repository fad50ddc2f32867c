/*
 * Handles the install referrer broadcast, with each tracker in its own try block so that a failure
 * in one is logged and the other still runs. In the Adjust branch the referrer is parsed only when
 * the app is not marked foreground and the text contains "utm". Parsing stores five campaign
 * fields and an install timestamp in InstallReferrerPrefs, then posts a sticky event carrying the
 * raw referrer.
 */
package com.dradatro.android.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.dradatro.android.common.ProjectConfiguration;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

import app.AdjustTracker;
import app.InstallReferrerPrefs;
import app.Logger;
import app.login.ServiceRegistry;
import app.login.SharingPreferences;
import app.login.UtmParametersEvent;

/**
 * Receives the install referrer broadcast and forwards it to Adjust and Google Analytics, each
 * guarded by its own configuration flag; a UTM referrer also goes on to the next login request.
 */
public class InstallRefererReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ProjectConfiguration configuration=ProjectConfiguration.getInstance();

        if(configuration.isAppSessionTrackingEnabled()) {
            //Adjust track install
            try {
                // Adjust handles the broadcast first; its tracker instance is then created if
                // absent.
                new AdjustReferrerReceiver().onReceive(context, intent);
                if (AdjustTracker.instance == null){
                    AdjustTracker.instance = new AdjustTracker();
                }
                String referrer=intent.getStringExtra("referrer");
                if (referrer != null) {
                    if (ServiceRegistry.sharingService == null) {
                        ServiceRegistry.sharingService = new SharingPreferences();
                    }
                    // contains is a plain substring test, so any referrer holding "utm" anywhere
                    // passes.
                    if(!ServiceRegistry.sharingService.appInForeground.get() && referrer.contains("utm")) {
                        Map<String, String> campaignData = new HashMap<String, String>();

                        // For example, "utm_source=a&utm_medium=b&bad" gives {utm_source=a,
                        // utm_medium=b}, and "bad" is dropped because it splits into one part. For
                        // "k=v=w" only "v" is kept. A repeated key keeps its last value.
                        String referrerParts[] = referrer.split("&");
                        for (String p : referrerParts) {
                            String[] partsplit = p.split("=");
                            if (partsplit.length > 1) {
                                campaignData.put(partsplit[0], partsplit[1]);
                            }
                        }
                        // A missing key stores "not_set" instead of keeping an earlier value, so
                        // each parse overwrites all five fields.
                        if (campaignData.containsKey("utm_source")) {
                            InstallReferrerPrefs.utmSource.set(campaignData.get("utm_source"));
                        } else {
                            InstallReferrerPrefs.utmSource.set("not_set");
                        }
                        if (campaignData.containsKey("utm_campaign")) {
                            InstallReferrerPrefs.utmCampaign.set(campaignData.get("utm_campaign"));
                        } else {
                            InstallReferrerPrefs.utmCampaign.set("not_set");
                        }
                        if (campaignData.containsKey("utm_medium")) {
                            InstallReferrerPrefs.utmMedium.set(campaignData.get("utm_medium"));
                        } else {
                            InstallReferrerPrefs.utmMedium.set("not_set");
                        }
                        if (campaignData.containsKey("utm_content")) {
                            InstallReferrerPrefs.utmContent.set(campaignData.get("utm_content"));
                        } else {
                            InstallReferrerPrefs.utmContent.set("not_set");
                        }
                        if (campaignData.containsKey("utm_term")) {
                            InstallReferrerPrefs.utmTerm.set(campaignData.get("utm_term"));
                        } else {
                            InstallReferrerPrefs.utmTerm.set("not_set");
                        }
                        // Stored in whole seconds, so 1234567 ms becomes "1234".
                        InstallReferrerPrefs.installTimestamp.set(String.valueOf(System.currentTimeMillis() / 1000));
                        // Handed on to the next login request as its acquisition source.
                        EventBus.getDefault().postSticky(new UtmParametersEvent(referrer));
                    }

                }
            } catch (Exception e) {
                // Any exception from Adjust or from parsing is logged as a warning carrying only
                // its message.
                Logger.forTag("InstallRefererReceiver").warn("Adjust-InstallTracking exception " + e.getMessage());
            }
        }


        // track install referrer for Google Analytics
        if(configuration.isGoogleAnalyticsTrackingEnabled()) {
            try {
                // Runs whatever the Adjust branch did; failures here are logged as errors.
                new CampaignTrackingReceiver().onReceive(context, intent);
            } catch (Exception e) {
                Logger.forTag("InstallRefererReceiver").error("Failed to track Google Analytics install " + e.getMessage());
            }
        }
    }
}

// Stand-in for Google Analytics (not served): the install campaign would go to Google Analytics; there is no such server here, so it is logged.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GAv4", "install campaign: " + intent.getStringExtra("referrer"));
    }
}

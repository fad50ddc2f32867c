// Stand-in for the Adjust SDK (not served here): the install referrer would go to Adjust's server; there is none, so it is logged.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only logs; the real receiver forwards the referrer.
        Log.i("Adjust", "install referrer: " + intent.getStringExtra("referrer"));
    }
}

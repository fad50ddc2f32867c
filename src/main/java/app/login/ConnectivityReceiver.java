/*
 * Broadcast receiver that reacts only to the connectivity-change action: it reads the active
 * network from the system ConnectivityManager and pushes true or false into the monitor's
 * connectivity subject.
 */
package app.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityReceiver extends BroadcastReceiver {
  /**
   * Must be assigned before a connectivity broadcast arrives, since onReceive passes it straight
   * to getConnectivitySubject.
   */
  ConnectivityMonitor monitor;

  @Override
  public final void onReceive(Context context, Intent intent) {
    String action;
    if (intent != null) {
      action = intent.getAction();
    } else {
      action = null;
    }

    if (action == null) {
      return;
    }

    switch (action) {
      case "android.net.conn.CONNECTIVITY_CHANGE": {
        ValueSubject subject = ConnectivityMonitor.getConnectivitySubject(monitor);
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
        // Pushes false when there is no active network, true while connected or still connecting.
        subject.onNext(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
      }
    }
  }
}

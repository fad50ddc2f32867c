// Stand-in for the Facebook SDK (not served): a dialog action and the lowest platform protocol
// version that supports it.
package com.facebook.internal;

public interface DialogFeature {
    String getAction();

    int getMinVersion();
}

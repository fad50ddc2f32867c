/*
 * Deprecated, empty subclass of LifecycleOwner that adds nothing.
 */
package com.facebook.ads;

@Deprecated
public class LegacyAd extends LifecycleOwner {
    public LegacyAd() {
    }
}

// Stand-in for Facebook Audience Network (not served): the base class of its ad objects (LegacyAd).
package com.facebook.ads;

public class LifecycleOwner {
}

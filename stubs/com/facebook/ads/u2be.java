// Stand-in for Facebook Audience Network (not served): its rewarded-video ad object, as
// RewardedVideoAdapter holds it (set through setAd; no member of it is called).
package com.facebook.ads;

public class u2be {
}

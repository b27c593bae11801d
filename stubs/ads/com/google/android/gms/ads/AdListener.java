// Stand-in for the ad service's AdListener (the ad SDK is not served here). onAdClicked(): an ad
// event, such as a tap on the banner; onAdClosed(): an interstitial was closed.
package com.google.android.gms.ads;

/**
 * Lacks the SDK's load callbacks.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}

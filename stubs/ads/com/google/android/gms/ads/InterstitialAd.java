// Stand-in for the ad service's interstitial (the ad SDK is not served here). No ad ever fills, so
// it is never loaded and show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false, unlike the SDK after loading.
     */
    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
    }

    public void show() {
    }
}

/*
 * Holds application-wide state shared by the screens: the config stored by
 * BaseActivity.onDataReceived, the auto mode flag and its minutes, the adsAllowed switch, and one
 * interstitial ad. loadAds must run before showAd can show anything. Until then, while ads are
 * disallowed, or while the ad is still loading, showAd goes straight from onLoading to onFinished.
 */
package com.prinenex.chonvi.chanle;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.prinenex.chonvi.chanle.model.AdsModel;

/**
 * Holds the loaded config, the auto mode passed in at launch, whether ads are allowed, and the
 * interstitial shown before a roll.
 */
public final class MyAppication extends Application {
    /**
     * Set in onCreate, so Companion.getInstance returns null until the application has been
     * created; callers check for that.
     */
    private static MyAppication instance;
    private AdsModel adsModel;
    private boolean autoEnabled;
    private int autoTimeout;
    /**
     * Starts as true in every process and is never saved to preferences.
     */
    private boolean adsAllowed = true;
    private InterstitialAd interstitialAd;

    public static final class Companion {
        public static MyAppication getInstance() {
            return instance;
        }
    }

    public interface RollCallback {
        void onLoading();

        void onFinished();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public AdsModel getAdsModel() {
        return adsModel;
    }

    public void setAdsModel(AdsModel model) {
        adsModel = model;
    }

    public boolean isAutoEnabled() {
        return autoEnabled;
    }

    public void setAutoEnabled(boolean enabled) {
        autoEnabled = enabled;
    }

    /**
     * Minutes after which MainActivity restarts the app in auto mode.
     */
    public int getAutoTimeout() {
        return autoTimeout;
    }

    public void setAutoTimeout(int minutes) {
        autoTimeout = minutes;
    }

    public boolean isAdsAllowed() {
        return adsAllowed;
    }

    public void setAdsAllowed(boolean allowed) {
        adsAllowed = allowed;
    }

    public String footerID() {
        return getString(R.string.footer_id);
    }

    public void loadAds(Activity activity) {
        // Each call replaces the earlier interstitial and starts a new load, so isLoaded stays
        // false until that load completes.
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Calls onLoading, then shows the interstitial when one is loaded and ads are allowed, and
     * calls onFinished once it closes. Without an ad to show, onFinished is called at once.
     */
    public void showAd(final RollCallback callback) {
        callback.onLoading();
        if (adsAllowed && interstitialAd != null && interstitialAd.isLoaded()) {
            // The listener is set again on every show and replaces the earlier one, so onFinished
            // reaches only the latest callback.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    callback.onFinished();
                }
            });
            interstitialAd.show();
        } else {
            callback.onFinished();
        }
    }
}

// Stand-in for the ad service's banner view (the ad SDK is not served here). No ad ever fills: it
// shows a plain grey strip of its AdSize, and a tap on it is an ad event for its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Extends View, while the SDK's AdView is a ViewGroup hosting the ad.
 */
public final class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Does nothing; the SDK fetches an ad and reports to the listener.
     */
    public void loadAd(AdRequest request) {
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (adListener != null) {
            adListener.onAdClicked();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(adSize == null ? 0 : (int) (adSize.width * density), adSize == null ? 0 : (int) (adSize.height * density));
    }
}

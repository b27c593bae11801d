/*
 * Shows the splash image, resets stored flags, copies auto-mode settings from the launching intent
 * into the application, and calls loadAdConfig. Once BaseActivity reports either received data or
 * a load error, scheduleNextScreen queues a launch of ChonViActivity after a 1200 ms delay. The
 * handler holds that pending launch, and onDestroy drops it.
 */
package com.prinenex.chonvi.chanle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prinenex.chonvi.chanle.BaseActivity;
import com.prinenex.chonvi.chanle.MyAppication;
import com.prinenex.chonvi.chanle.R;
import com.prinenex.chonvi.chanle.ViewIds;
import com.prinenex.chonvi.chanle.utils.AppPrefs;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
    private HashMap viewCache;
    private final Handler handler = new Handler();

    @Override
    public void onLoadError() {
        super.onLoadError();
        // A failed load still moves the app forward, so the splash does not get stuck when the
        // config cannot be fetched.
        scheduleNextScreen();
    }

    @Override
    public void onDataReceived(String url, String data) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(data, "data");
        super.onDataReceived(url, data);
        scheduleNextScreen();
    }

    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public final void scheduleNextScreen() {
        // The handler is bound to the main Looper. A launch still waiting when the splash is
        // destroyed is dropped in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // When the timer fires, it starts ChonViActivity, finishes the splash and applies
                // the slide transition.
                Intent intent = new Intent(SplashActivity.this, ChonViActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
                SplashActivity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }, 1200);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        int timeout;
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        Glide.with(this).load(R.drawable.ic_splash).into((ImageView) findCachedView(ViewIds.imvSplash));
        // A stored 0 is replaced by 2; any other stored value is left as it is.
        if (AppPrefs.instance.getInt(this, AppPrefs.instance.firstLaunchKey()) == 0) {
            AppPrefs.instance.putInt(this, AppPrefs.instance.firstLaunchKey(), 2);
        }
        // tudongKey is reset to 0 on every splash start.
        AppPrefs.instance.putInt(this, AppPrefs.instance.tudongKey(), 0);
        loadAdConfig();
        Intent intent = getIntent();
        Bundle extras;
        // Bundle.get returns null when the key is absent, so the auto-mode settings are applied
        // only when the intent carries "tudong".
        Object tudong = (intent != null && (extras = intent.getExtras()) != null) ? extras.get("tudong") : null;
        // auto mode settings passed in by the launching intent
        if (tudong != null) {
            MyAppication companion = MyAppication.Companion.getInstance();
            if (companion != null) {
                Intent intent1 = getIntent();
                Bundle extras1;
                Boolean autoEnabled = (intent1 != null && (extras1 = intent1.getExtras()) != null)
                        ? extras1.getBoolean("tudong") : null;
                if (autoEnabled == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                companion.setAutoEnabled(autoEnabled);
            }

            MyAppication companion2 = MyAppication.Companion.getInstance();
            if (companion2 != null) {
                Intent intent2 = getIntent();
                Bundle extras2;
                Integer num;
                if (intent2 != null && (extras2 = intent2.getExtras()) != null) {
                    // Bundle.getInt returns 0 when "timeTuDong" is missing, so an intent with only
                    // "tudong" sets an auto timeout of 0.
                    num = Integer.valueOf(extras2.getInt("timeTuDong"));
                } else {
                    num = null;
                }
                if (num != null) {
                    timeout = num.intValue();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
                companion2.setAutoTimeout(timeout);
            }
        }
    }
}

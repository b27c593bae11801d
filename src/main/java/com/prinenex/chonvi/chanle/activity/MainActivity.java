/*
 * Runs a three-stage shake-and-reveal round on four pieces, each drawn as 0 or 1, and shows a
 * banner ad whose visibility depends on a click counter stored in preferences. initViews reads the
 * variant index from the launching intent, loads the artwork, wires the click listeners and, in
 * auto mode, schedules a full process exit. Taps on tvXocDia reach rollDice, either directly or
 * after MyAppication.showAd finishes; rollDice moves stage from 0 to 1 to 2 and back to 0. Stage 1
 * stores its draw in dice1..dice4, and stage 2 reads those fields to pick the highlighted images.
 * The AdListener writes the click count and time, updateAdVisibility reads them, and
 * findCachedView serves every view lookup.
 */
package com.prinenex.chonvi.chanle.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prinenex.chonvi.chanle.BaseActivity;
import com.prinenex.chonvi.chanle.MyAppication;
import com.prinenex.chonvi.chanle.R;
import com.prinenex.chonvi.chanle.ViewIds;
import com.prinenex.chonvi.chanle.utils.AppConstants;
import com.prinenex.chonvi.chanle.utils.AppPrefs;
import com.prinenex.chonvi.chanle.utils.ConnectionUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds the state of one screen. stage chooses what the next tap does, variant picks one of three
 * artwork sets, and dice1..dice4 keep the last draw until the reveal reads them.
 */
public final class MainActivity extends BaseActivity {

    /**
     * One generator serves every draw, and each nextInt(2) in stage 1 returns 0 or 1.
     */
    private final Random random = new Random();
    /**
     * Starts empty, is set in initViews before it is first shown, and is rewritten at each stage
     * change; onLoading appends to whatever it holds at that moment.
     */
    private String statusText = "";
    /**
     * stage only takes the values 0, 1 and 2 through setStage calls in rollDice, and any other
     * value falls to the reveal branch. After a shake, each dice field holds 0 or 1. variant 0 and
     * 1 each have their own artwork, and every other value uses the default set.
     */
    private int stage, dice1, dice2, dice3, dice4, variant;
    /**
     * Stays null until loadBanner first allows ads and calls setupAd, so every use below checks it
     * for null first.
     */
    private AdView adView;
    /**
     * Raw map from boxed view id to View, created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Builds the banner, sets its unit id from the application (null when there is no instance),
     * sets its size, loads it, attaches the click listener and adds it to adsContainer. Only
     * loadBanner calls it, and only while adView is null, so at most one banner is added per
     * activity instance.
     */
    private final void setupAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView = new AdView(this);
        if (adView != null) {
            MyAppication app = MyAppication.Companion.getInstance();
            adView.setAdUnitId(app != null ? app.footerID() : null);
        }
        if (adView != null) {
            adView.setAdSize(AdSize.BANNER);
        }
        if (adView != null) {
            adView.loadAd(adRequest);
        }
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // Each click adds one to the stored count and stamps the current time, then
                    // rechecks visibility at once. For example, the third click inside the reset
                    // period makes the count 3, and updateAdVisibility takes its mCount >= 3
                    // branch and removes the banner.
                    int count = AppPrefs.instance.getInt(MainActivity.this, AppPrefs.instance.countKey());
                    AppPrefs.instance.putInt(MainActivity.this, AppPrefs.instance.countKey(), count + 1);
                    AppPrefs.instance.putLong(MainActivity.this, AppPrefs.instance.timeKey(), Calendar.getInstance().getTimeInMillis());
                    updateAdVisibility();
                }
            });
        }
        ((RelativeLayout) findCachedView(ViewIds.adsContainer)).addView(adView);
    }

    /**
     * Runs once from onCreate after setContentView, so the ids below resolve. The order matters:
     * variant must be set before showDiceImages, and statusText before the title is shown.
     */
    private final void initViews() {
        Integer variantN;
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Bundle.getInt returns 0 for a missing key, so extras without this key select variant
            // 0. variantN is null only when there is no intent or no extras, and that case throws
            // below.
            variantN = intent.getExtras().getInt(AppConstants.extraKeys.selectedIndexKey());
        } else {
            variantN = null;
        }
        if (variantN == null) {
            throw new NullPointerException();
        } else {
            variant = variantN;
            // The four background images are loaded once here; later rounds only swap the piece
            // and result images.
            Glide.with(this).load(R.drawable.ic_bgr).into((ImageView) findCachedView(ViewIds.imvBgr));
            Glide.with(this).load(R.drawable.ic_bgr_khay).into((ImageView) findCachedView(ViewIds.imvKhay));
            Glide.with(this).load(R.drawable.ic_dia).into((ImageView) findCachedView(ViewIds.imvDia));
            Glide.with(this).load(R.drawable.ic_bat).into((ImageView) findCachedView(ViewIds.imvBat));
            showDiceImages();
            // The start prompt is stored before it is shown so that later stage changes and
            // onLoading build on the same text.
            statusText = getString(R.string.title_start);
            TextView titleView = (TextView) findCachedView(ViewIds.tvXocDia);
            if (titleView != null) {
                titleView.setText(statusText);
            }
            // loadBanner may create and show the banner, and updateAdVisibility runs just after
            // it, so a count already at 3 inside the reset period hides the banner again right
            // away.
            loadBanner();
            ((TextView) findCachedView(ViewIds.tvXocDia)).setOnClickListener(this);
            ((ImageView) findCachedView(ViewIds.imvChan)).setOnClickListener(this);
            ((ImageView) findCachedView(ViewIds.imvLe)).setOnClickListener(this);
            updateAdVisibility();

            MyAppication instance = MyAppication.Companion.getInstance();
            // A missing application instance leaves this null, which throws during creation.
            Boolean autoEnabled = instance != null ? instance.isAutoEnabled() : null;
            if (autoEnabled == null) {
                throw new NullPointerException();
            } else if (autoEnabled.booleanValue()) {
                // Created on the thread running onCreate, which is the main thread, so restartApp
                // runs there.
                Handler handler = new Handler();

                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        // Ends the whole process when the timer fires, whatever stage the round is
                        // in.
                        restartApp();
                    }
                };

                MyAppication app = MyAppication.Companion.getInstance();
                // The timeout is in minutes.
                Integer time = app != null ? app.getAutoTimeout() : null;

                if (time == null) {
                    throw new NullPointerException();
                } else {
                    // A timeout of 2 gives 2 * 60 * 1000 = 120000 ms. The product is int
                    // arithmetic, so any timeout above 35791 minutes overflows.
                    handler.postDelayed(runnable, time * 60 * 1000);
                }
            }
        }
    }

    /**
     * Only rollDice's callbacks call this; it changes no view, so the callers update the text
     * themselves.
     */
    public final void setStage(int stage) {
        this.stage = stage;
    }

    public final Random getRandom() {
        return random;
    }

    public final String getStatusText() {
        return statusText;
    }

    public final void setStatusText(String str) {
        statusText = str;
    }

    public final int getVariant() {
        return variant;
    }

    public final int getDice1() {
        return dice1;
    }

    public final void setDice1(int dice1) {
        this.dice1 = dice1;
    }

    public final int getDice2() {
        return dice2;
    }

    public final void setDice2(int dice2) {
        this.dice2 = dice2;
    }

    public final int getDice3() {
        return dice3;
    }

    public final void setDice3(int dice3) {
        this.dice3 = dice3;
    }

    public final int getDice4() {
        return dice4;
    }

    public final void setDice4(int dice4) {
        this.dice4 = dice4;
    }

    /**
     * Looks each id up once and keeps the result. A null from findViewById is stored too, but get
     * then returns null again, so that id is looked up anew on every call. Cached views belong to
     * the current content view.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key, so get and put use the same key type.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Shows the banner only when the device is connected and isAdsAllowed is true. In every
     * other case adsContainer becomes INVISIBLE, which keeps its layout space. When connected, a
     * null application instance throws at the null check below.
     */
    public final void loadBanner() {
        // When offline the code falls through to the INVISIBLE branch without reading the
        // application at all.
        if (ConnectionUtil.instance.isConnected(this)) {
            MyAppication app = MyAppication.Companion.getInstance();
            Boolean adsAllowed = app != null ? app.isAdsAllowed() : null;
            if (adsAllowed == null) {
                throw new NullPointerException();
            } else if (adsAllowed.booleanValue()) {
                MyAppication app1 = MyAppication.Companion.getInstance();
                if (app1 != null) {
                    // Runs on every call that allows ads, not only the first one.
                    app1.loadAds(this);
                }
                RelativeLayout rel = (RelativeLayout) findCachedView(ViewIds.adsContainer);
                rel.setVisibility(View.VISIBLE);
                // Later calls only make the container visible again and reuse the existing banner.
                if (adView == null) {
                    setupAd();
                }
                // Returning here skips the INVISIBLE step below, which every other path reaches.
                return;
            }
        }

        RelativeLayout rel = (RelativeLayout) findCachedView(ViewIds.adsContainer);
        rel.setVisibility(View.INVISIBLE);

    }

    /**
     * Puts all six selection images back to their unhighlighted artwork for the current variant.
     * It runs at start and at the start of each new round, which clears whatever highlight the
     * last reveal left.
     */
    public final void showDiceImages() {
        Glide.with(this).load(R.drawable.vina_chan).into((ImageView) findCachedView(ViewIds.imvChan));
        Glide.with(this).load(R.drawable.vina_le).into((ImageView) findCachedView(ViewIds.imvLe));

        // variant 0 and 1 have their own sets, and any other value uses the default branch.
        switch (variant) {
            case 0:
                Glide.with(this).load(R.drawable.doden_4den).into((ImageView) findCachedView(ViewIds.imvChan1));
                Glide.with(this).load(R.drawable.doden_4do).into((ImageView) findCachedView(ViewIds.imvChan2));
                Glide.with(this).load(R.drawable.doden_3den).into((ImageView) findCachedView(ViewIds.imvLe1));
                Glide.with(this).load(R.drawable.doden_3do).into((ImageView) findCachedView(ViewIds.imvLe2));
                break;
            case 1:
                Glide.with(this).load(R.drawable.vina_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                Glide.with(this).load(R.drawable.vina_4vang).into((ImageView) findCachedView(ViewIds.imvChan2));
                Glide.with(this).load(R.drawable.vina_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                Glide.with(this).load(R.drawable.vina_3vang).into((ImageView) findCachedView(ViewIds.imvLe2));
                break;
            default:
                Glide.with(this).load(R.drawable.chu_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                Glide.with(this).load(R.drawable.chu_4chu).into((ImageView) findCachedView(ViewIds.imvChan2));
                Glide.with(this).load(R.drawable.chu_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                Glide.with(this).load(R.drawable.chu_3chu).into((ImageView) findCachedView(ViewIds.imvLe2));
        }
    }

    // Hides the banner once 3 ad events were counted within the reset period
    public final void updateAdVisibility() {
        // lastTime is the millisecond stamp written by the ad click listener.
        int mCount = AppPrefs.instance.getInt(this, AppPrefs.instance.countKey());
        long lastTime = AppPrefs.instance.getLong(this, AppPrefs.instance.timeKey());
        long currentTime = Calendar.getInstance().getTimeInMillis();

        // The test is strict: with lastTime L, a check at L + resetPeriod + 1 resets the count to
        // 0 and allows ads again, while a check at exactly L + resetPeriod does not. The stored
        // time itself is left unchanged.
        if (currentTime - lastTime > AppConstants.extraKeys.resetPeriod()) {
            AppPrefs.instance.putInt(this, AppPrefs.instance.countKey(), 0);
            MyAppication instance = MyAppication.Companion.getInstance();
            // The count is already zeroed even when the application instance is missing and the
            // method returns early.
            if (instance == null) {
                return;
            } else {
                instance.setAdsAllowed(true);
            }
        } else if (mCount >= 3) {
            if (adView != null) {
                adView.destroy();
            }

            RelativeLayout adsContainer = (RelativeLayout) findCachedView(ViewIds.adsContainer);
            if (adsContainer != null) {
                adsContainer.setVisibility(View.GONE);
            }
            MyAppication instance = MyAppication.Companion.getInstance();
            if (instance != null) {
                instance.setAdsAllowed(false);
            }
        } else {
            // Fewer than three clicks inside the period keep ads allowed.
            MyAppication instance = MyAppication.Companion.getInstance();
            if (instance == null) {
                return;
            } else {
                instance.setAdsAllowed(true);
            }
        }
    }

    /**
     * Each call moves the round forward one stage, but the new stage is set in a callback, not on
     * return. Stage 0 waits for showAd to finish, stage 1 sets 2 after 5000 ms, and the reveal
     * sets 0 when its animation ends. During stage 0, tvXocDia stays enabled, so another tap
     * before showAd finishes calls showAd again.
     */
    public final void rollDice() {
        // The sound from BaseActivity plays on every call, before the stage is checked.
        MediaPlayer mpRoll = getSoundPlayer();
        if (mpRoll != null) {
            mpRoll.start();
        }

        switch (stage) {
            case 0:
                MyAppication mApp = MyAppication.Companion.getInstance();
                if (mApp != null) {
                    // With no application instance, nothing else happens and stage stays 0.
                    mApp.showAd(new MyAppication.RollCallback() {
                        @Override
                        public void onLoading() {
                            TextView v1 = (TextView) findCachedView(ViewIds.tvXocDia);
                            if (v1 != null) {
                                // Appends a marker character to the current text while loading.
                                v1.setText(statusText + " \u2661");
                            }
                        }

                        @Override
                        public void onFinished() {
                            TextView v2 = (TextView) findCachedView(ViewIds.tvXocDia);
                            if (v2 != null) {
                                v2.setText(statusText);
                            }
                            showDiceImages();
                            setStatusText(getString(R.string.title_shake));
                            TextView v3 = (TextView) findCachedView(ViewIds.tvXocDia);
                            if (v3 != null) {
                                v3.setText(statusText);
                            }
                            // clearAnimation removes what the previous round left on these views,
                            // so the next shake starts from their layout positions.
                            ImageView imvBat = (ImageView) findCachedView(ViewIds.imvBat);
                            if (imvBat.getAnimation() != null) {
                                imvBat.clearAnimation();
                            }
                            ImageView imvDia = (ImageView) findCachedView(ViewIds.imvDia);
                            if (imvDia.getAnimation() != null) {
                                imvDia.clearAnimation();
                            }
                            RelativeLayout layoutXucsac = (RelativeLayout) findCachedView(ViewIds.layoutXucsac);
                            if (layoutXucsac.getAnimation() != null) {
                                layoutXucsac.clearAnimation();
                            }
                            setStage(1);
                        }
                    });
                }
                break;
            case 1: {
                final MediaPlayer mp;

                // The shake sound loops until the delayed runnable stops and releases it 5000 ms
                // later.
                mp = MediaPlayer.create(this, R.raw.soundsoc);
                mp.setLooping(true);
                mp.start();
                ((TextView) findCachedView(ViewIds.tvXocDia)).setEnabled(false);

                // All three views share one Animation object, so they move together and the single
                // cancel below stops all of them.
                final Animation shake = AnimationUtils.loadAnimation(this, R.anim.xocbai);
                ((ImageView) findCachedView(ViewIds.imvBat)).startAnimation(shake);
                ((ImageView) findCachedView(ViewIds.imvDia)).startAnimation(shake);
                ((RelativeLayout) findCachedView(ViewIds.layoutXucsac)).startAnimation(shake);

                // tvXocDia is disabled before this delay, so no second tap can start another shake
                // or create a second player while this one runs.
                Handler enabledHandler = new Handler();
                enabledHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // The only stop and release of the player created above; each shake
                        // creates exactly one player and releases it here.
                        mp.stop();
                        mp.release();
                        shake.cancel();

                        ((ImageView) findCachedView(ViewIds.imvBat)).clearAnimation();
                        ((ImageView) findCachedView(ViewIds.imvDia)).clearAnimation();
                        ((RelativeLayout) findCachedView(ViewIds.layoutXucsac)).clearAnimation();
                        ((TextView) findCachedView(ViewIds.tvXocDia)).setEnabled(true);

                        // Stage becomes 2, and the draw is made only now, after the 5000 ms shake.
                        setStage(2);
                        setStatusText(getString(R.string.title_open));
                        TextView v4 = (TextView) findCachedView(ViewIds.tvXocDia);
                        if (v4 != null) {
                            v4.setText(statusText);
                        }
                        // Each piece is drawn on its own. With four pieces the sum runs from 0 to
                        // 4, and the reveal switches on it; for example, draws 1, 0, 1, 1 give a
                        // sum of 3.
                        setDice1(random.nextInt(2));
                        setDice2(random.nextInt(2));
                        setDice3(random.nextInt(2));
                        setDice4(random.nextInt(2));

                        // Each image under the bowl takes one of two pictures by its piece's
                        // value, using the art set of the current variant.
                        switch (variant) {
                            case 0:
                                Glide.with(MainActivity.this).load((dice1 == 0) ? R.drawable.doden_vitrongbat_vina1 : R.drawable.doden_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac1));
                                Glide.with(MainActivity.this).load((dice2 == 0) ? R.drawable.doden_vitrongbat_vina1 : R.drawable.doden_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac2));
                                Glide.with(MainActivity.this).load((dice3 == 0) ? R.drawable.doden_vitrongbat_vina1 : R.drawable.doden_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac3));
                                Glide.with(MainActivity.this).load((dice4 == 0) ? R.drawable.doden_vitrongbat_vina1 : R.drawable.doden_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac4));
                                break;
                            case 1:
                                Glide.with(MainActivity.this).load((dice1 == 0) ? R.drawable.vina_vitrongbat_vina1 : R.drawable.vina_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac1));
                                Glide.with(MainActivity.this).load((dice2 == 0) ? R.drawable.vina_vitrongbat_vina1 : R.drawable.vina_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac2));
                                Glide.with(MainActivity.this).load((dice3 == 0) ? R.drawable.vina_vitrongbat_vina1 : R.drawable.vina_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac3));
                                Glide.with(MainActivity.this).load((dice4 == 0) ? R.drawable.vina_vitrongbat_vina1 : R.drawable.vina_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac4));
                                break;
                            default:
                                Glide.with(MainActivity.this).load((dice1 == 0) ? R.drawable.chu_vitrongbat1 : R.drawable.chu_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac1));
                                Glide.with(MainActivity.this).load((dice2 == 0) ? R.drawable.chu_vitrongbat1 : R.drawable.chu_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac2));
                                Glide.with(MainActivity.this).load((dice3 == 0) ? R.drawable.chu_vitrongbat1 : R.drawable.chu_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac3));
                                Glide.with(MainActivity.this).load((dice4 == 0) ? R.drawable.chu_vitrongbat1 : R.drawable.chu_vitrongbat2).into((ImageView) findCachedView(ViewIds.imvXucsac4));
                        }

                        // For the draws above, this logs "chanle values : 1 - 0 - 1 - 1".
                        ConnectionUtil.instance.log("chanle values : " + dice1 + " - " + dice2 + " - " + dice3 + " - " + dice4);

                    }

                }, 5000);
                break;
            }
            // Stage 2, or any value other than 0 and 1, plays the opening animation on imvBat.
            // tvXocDia stays disabled until the animation ends.
            default:
                ((TextView) findCachedView(ViewIds.tvXocDia)).setEnabled(false);
                Animation openBowl = AnimationUtils.loadAnimation(this, R.anim.mobai);
                // The listener is set before startAnimation, so onAnimationEnd runs for this
                // animation.
                openBowl.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        ((TextView) findCachedView(ViewIds.tvXocDia)).setEnabled(true);
                        // The prompt and stage go back to the start before the result is
                        // highlighted, so the next tap begins a new stage 0.
                        setStatusText(getString(R.string.title_start));
                        TextView v5 = (TextView) findCachedView(ViewIds.tvXocDia);
                        if (v5 != null) {
                            v5.setText(statusText);
                        }
                        setStage(0);

                        // Highlight the result images for the number of dice showing 1
                        switch (dice1 + dice2 + dice3 + dice4) {
                            // Sums 0, 2 and 4 highlight imvChan, and 1 and 3 highlight imvLe. The
                            // second highlight depends on the sum: 0 marks imvChan1, 1 marks
                            // imvLe1, 3 marks imvLe2, 4 marks imvChan2, and 2 marks none of the
                            // four.
                            case 0: {
                                Glide.with(MainActivity.this).load(R.drawable.vina_chan1ve).into((ImageView) findCachedView(ViewIds.imvChan));
                                Glide.with(MainActivity.this).load(R.drawable.vina_le).into((ImageView) findCachedView(ViewIds.imvLe));

                                // In every sum case, variant 0, variant 1 and every other value
                                // choose their own art set, the same way as in showDiceImages.
                                switch (variant) {
                                    case 0:
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4denve).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4do).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3den).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3do).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    case 1:
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4trangve).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4vang).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3vang).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    default:
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4trangve).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4chu).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3chu).into((ImageView) findCachedView(ViewIds.imvLe2));
                                }
                                break;
                            }
                            // Sum 1: imvLe and imvLe1 are highlighted.
                            case 1: {
                                Glide.with(MainActivity.this).load(R.drawable.vina_chan).into((ImageView) findCachedView(ViewIds.imvChan));
                                Glide.with(MainActivity.this).load(R.drawable.vina_le1ve).into((ImageView) findCachedView(ViewIds.imvLe));

                                switch (variant) {
                                    case 0:
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4den).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4do).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3denve).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3do).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    case 1:
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4vang).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3trangve).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3vang).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    default:
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4chu).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3trangve).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3chu).into((ImageView) findCachedView(ViewIds.imvLe2));
                                }
                                break;
                            }
                            // Sum 2: only imvChan is highlighted, and the four side images stay
                            // plain.
                            case 2: {
                                Glide.with(MainActivity.this).load(R.drawable.vina_chan1ve).into((ImageView) findCachedView(ViewIds.imvChan));
                                Glide.with(MainActivity.this).load(R.drawable.vina_le).into((ImageView) findCachedView(ViewIds.imvLe));

                                switch (variant) {
                                    case 0:
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4den).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4do).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3den).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3do).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    case 1:
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4vang).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3vang).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    default:
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4chu).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3chu).into((ImageView) findCachedView(ViewIds.imvLe2));
                                }
                                break;
                            }
                            // Sum 3: imvLe and imvLe2 are highlighted.
                            case 3: {
                                Glide.with(MainActivity.this).load(R.drawable.vina_chan).into((ImageView) findCachedView(ViewIds.imvChan));
                                Glide.with(MainActivity.this).load(R.drawable.vina_le1ve).into((ImageView) findCachedView(ViewIds.imvLe));

                                switch (variant) {
                                    case 0:
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4den).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4do).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3den).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3dove).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    case 1:
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4vang).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3vangve).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    default:
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4chu).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3chuve).into((ImageView) findCachedView(ViewIds.imvLe2));
                                }
                                break;
                            }
                            // Sum 4 is the largest possible sum, so this last case needs no break.
                            case 4: {
                                Glide.with(MainActivity.this).load(R.drawable.vina_chan1ve).into((ImageView) findCachedView(ViewIds.imvChan));
                                Glide.with(MainActivity.this).load(R.drawable.vina_le).into((ImageView) findCachedView(ViewIds.imvLe));

                                switch (variant) {
                                    case 0:
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4den).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_4dove).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3den).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.doden_3do).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    case 1:
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_4vangve).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.vina_3vang).into((ImageView) findCachedView(ViewIds.imvLe2));
                                        break;
                                    default:
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4trang).into((ImageView) findCachedView(ViewIds.imvChan1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_4chuve).into((ImageView) findCachedView(ViewIds.imvChan2));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3trang).into((ImageView) findCachedView(ViewIds.imvLe1));
                                        Glide.with(MainActivity.this).load(R.drawable.chu_3chu).into((ImageView) findCachedView(ViewIds.imvLe2));
                                }
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ((ImageView) findCachedView(ViewIds.imvBat)).startAnimation(openBowl);
        }

    }

    /**
     * Finishes every activity in this task, or only this one below API 16, then ends the process
     * with System.exit(0), so nothing after this call runs. The auto-mode timer from initViews
     * calls it.
     */
    public final void restartApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        } else {
            finish();
        }
        System.exit(0);
    }

    /**
     * BaseActivity's handler runs first. Taps on imvChan or imvLe only change a stored value, and
     * taps on tvXocDia drive the round.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imvChan:
            case R.id.imvLe:
                // A stored value below 5 is raised by 5: 0 becomes 5 and 4 becomes 9. A value of 5
                // or more is left as it is, so repeated taps add 5 at most once until something
                // lowers the value again.
                int roll = AppPrefs.instance.getInt(this, AppPrefs.instance.rollKey());
                if (roll < 5) {
                    AppPrefs.instance.putInt(this, AppPrefs.instance.rollKey(), roll + 5);
                }
                break;
            case R.id.tvXocDia:
                // A missing application instance makes this null, and the tap throws.
                Boolean autoEnabled = MyAppication.Companion.getInstance() != null ? MyAppication.Companion.getInstance().isAutoEnabled() : null;
                if (autoEnabled == null) throw new NullPointerException();
                if (autoEnabled) {
                    // In auto mode, the stored value is set to 4 on every tap of tvXocDia,
                    // and the stage advances only inside the showAd callback. If the instance is
                    // null, the tap does nothing.
                    AppPrefs.instance.putInt(this, AppPrefs.instance.rollKey(), 4);
                    MyAppication instance = MyAppication.Companion.getInstance();
                    if (instance != null)
                        instance.showAd(new MyAppication.RollCallback() {
                            @Override
                            public void onLoading() {

                            }

                            @Override
                            public void onFinished() {
                                // At stage 0, rollDice calls showAd itself, so a stage-0 tap in
                                // auto mode goes through showAd twice before the stage moves on.
                                rollDice();
                            }
                        });

                } else {
                    // In manual mode each tap goes straight to rollDice.
                    rollDice();
                }
                break;
        }
    }

    /**
     * The layout must be set before initViews, because findCachedView resolves ids in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
    }

    /**
     * Destroys the banner before the activity is torn down. The auto-mode timer posted in
     * initViews is not cancelled here.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner before super.onPause, and onResume resumes it after super.onResume, so the
     * banner follows the activity lifecycle.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}

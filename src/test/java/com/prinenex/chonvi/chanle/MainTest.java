/*
 * Plays MainActivity through openMain, which picks a set in ChonViActivity and builds MainActivity
 * from the intent that ChonVi starts. One test plays a full round for each set: start, a 5000 ms
 * shake, a 1000 ms open, then the winning sides highlighted. Other tests check the roll value a
 * bet tap writes and the banner's lifecycle. The banner hides after three ad events, its count
 * resets after the period, and it is hidden when offline.
 */
package com.prinenex.chonvi.chanle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.prinenex.chonvi.chanle.activity.ChonViActivity;
import com.prinenex.chonvi.chanle.activity.MainActivity;
import com.prinenex.chonvi.chanle.utils.AppConstants;
import com.prinenex.chonvi.chanle.utils.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MainTest extends AppTest {
    /** Per set: the plain images of imvChan1, imvChan2, imvLe1 and imvLe2, then a die showing 0 and 1. */
    private static final String[][] IMAGES = {
            {"doden_4den", "doden_4do", "doden_3den", "doden_3do", "doden_vitrongbat_vina1", "doden_vitrongbat2"},
            {"vina_4trang", "vina_4vang", "vina_3trang", "vina_3vang", "vina_vitrongbat_vina1", "vina_vitrongbat2"},
            {"chu_4trang", "chu_4chu", "chu_3trang", "chu_3chu", "chu_vitrongbat1", "chu_vitrongbat2"}};
    /**
     * Indexed together with SIDE_SUMS and the first four entries of each IMAGES row.
     */
    private static final int[] SIDES = {ViewIds.imvChan1, ViewIds.imvChan2, ViewIds.imvLe1, ViewIds.imvLe2};
    /** The number of dice showing 1 that highlights each of SIDES. */
    private static final int[] SIDE_SUMS = {0, 4, 1, 3};
    private static final int[] DICE = {ViewIds.imvXucsac1, ViewIds.imvXucsac2, ViewIds.imvXucsac3, ViewIds.imvXucsac4};

    /** Goes from the launcher to MainActivity with this set picked. */
    private static ActivityController<MainActivity> openMain(int set) {
        ChonViActivity chonVi = launch(new Intent());
        // Clicks the image for set and then confirms, so MainActivity receives that set.
        chonVi.findViewById(new int[]{ViewIds.imvVi1, ViewIds.imvVi2, ViewIds.imvVi3}[set]).performClick();
        chonVi.findViewById(ViewIds.imvChonVi).performClick();
        // setup drives create, start and resume, so the banner is already attached and resumed.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(chonVi).getNextStartedActivity()).setup();
    }

    @Test
    public void aRoundHighlightsTheSideOfTheDiceItShows() {
        for (int set = 0; set < 3; set++) {
            MainActivity main = openMain(set).get();
            String[] images = IMAGES[set];
            TextView xocDia = main.findViewById(ViewIds.tvXocDia);
            assertEquals(main.getString(R.string.title_start), xocDia.getText().toString());
            for (int side = 0; side < 4; side++) {
                assertShows(images[side], (ImageView) main.findViewById(SIDES[side]));
            }

            xocDia.performClick();
            assertEquals(main.getString(R.string.title_shake), xocDia.getText().toString());
            List<ShadowMediaPlayer> shakeSounds = new ArrayList<>();
            // Registered after the first tap, so only players created from the shake tap on are
            // collected. The first of them must be released once the shake ends.
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shakeSounds.add(shadow));
            // The shake tap disables the button for exactly 5000 ms, which the 4999 ms and 1 ms
            // steps bracket.
            xocDia.performClick();
            assertFalse(xocDia.isEnabled());
            idleFor(4999);
            assertFalse(xocDia.isEnabled());
            idleFor(1);
            assertTrue(xocDia.isEnabled());
            assertEquals(ShadowMediaPlayer.State.END, shakeSounds.get(0).getState());
            assertEquals(main.getString(R.string.title_open), xocDia.getText().toString());
            // Each die is 0 or 1 and selects image 4 or 5 of the set's row.
            int[] dice = {main.getDice1(), main.getDice2(), main.getDice3(), main.getDice4()};
            int sum = 0;
            for (int i = 0; i < 4; i++) {
                assertShows(images[4 + dice[i]], (ImageView) main.findViewById(DICE[i]));
                sum += dice[i];
            }

            xocDia.performClick();
            assertFalse(xocDia.isEnabled());
            idleFor(1000);
            assertEquals(main.getString(R.string.title_start), xocDia.getText().toString());
            // An even sum highlights imvChan and an odd sum imvLe. For example, dice 1, 0, 1, 1
            // sum to 3, so imvLe shows vina_le1ve and imvLe2 gets its ve image. These two images
            // are the vina ones for every set.
            assertShows(sum % 2 == 0 ? "vina_chan1ve" : "vina_chan", (ImageView) main.findViewById(ViewIds.imvChan));
            assertShows(sum % 2 == 1 ? "vina_le1ve" : "vina_le", (ImageView) main.findViewById(ViewIds.imvLe));
            for (int side = 0; side < 4; side++) {
                // A highlighted image's name is the plain name with ve appended.
                String highlight = sum == SIDE_SUMS[side] ? "ve" : "";
                assertShows(images[side] + highlight, (ImageView) main.findViewById(SIDES[side]));
            }
        }
    }

    @Test
    public void betTapsRaiseTheRollValueOnlyBelowFive() {
        MainActivity main = openMain(0).get();
        // From the unset 0, a tap on imvChan writes 5. The tap on imvLe then finds 5 and leaves it
        // unchanged.
        main.findViewById(ViewIds.imvChan).performClick();
        assertEquals(5, AppPrefs.instance.getInt(app(), AppPrefs.instance.rollKey()));
        main.findViewById(ViewIds.imvLe).performClick();
        assertEquals(5, AppPrefs.instance.getInt(app(), AppPrefs.instance.rollKey()));
    }

    @Test
    public void theThirdAdEventHidesTheBanner() {
        ActivityController<MainActivity> controller = openMain(0);
        RelativeLayout ads = controller.get().findViewById(ViewIds.adsContainer);
        assertEquals(View.VISIBLE, ads.getVisibility());
        AdView adView = (AdView) ads.getChildAt(0);
        assertEquals(app().getString(R.string.footer_id), adView.getAdUnitId());
        // The activity passes pause and resume on to the AdView.
        controller.pause();
        assertTrue(adView.isPaused());
        controller.resume();
        assertFalse(adView.isPaused());

        // Each click counts as one ad event. Two events leave the banner shown and ads allowed.
        adView.performClick();
        adView.performClick();
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(app().isAdsAllowed());
        // The third event hides the container, disallows ads for the whole app, and destroys the
        // banner.
        adView.performClick();
        assertEquals(View.GONE, ads.getVisibility());
        assertFalse(app().isAdsAllowed());
        assertTrue(adView.isDestroyed());
    }

    @Test
    public void countStartsAgainAfterThePeriodAndOfflineHidesTheBanner() {
        // A count of 3 whose last event is one period plus 1 s old must start again at 0 and allow
        // ads again.
        AppPrefs.instance.putInt(app(), AppPrefs.instance.countKey(), 3);
        long old = System.currentTimeMillis() - AppConstants.extraKeys.resetPeriod() - 1000;
        AppPrefs.instance.putLong(app(), AppPrefs.instance.timeKey(), old);
        app().setAdsAllowed(false);
        openMain(0);
        assertEquals(0, AppPrefs.instance.getInt(app(), AppPrefs.instance.countKey()));
        assertTrue(app().isAdsAllowed());

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isConnected is false, and the container is then INVISIBLE rather
        // than GONE.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = openMain(0).get();
        assertEquals(View.INVISIBLE, main.findViewById(ViewIds.adsContainer).getVisibility());
    }
}

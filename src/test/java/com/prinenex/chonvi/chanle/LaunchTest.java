/*
 * Checks SplashActivity on its own. It covers the first_launch and tudong values the splash
 * writes, the config it loads into MyAppication, and the 1200 ms wait after the load before
 * ChonViActivity opens. It also checks that a missing server or a body that is not a config still
 * opens ChonVi and stores no model.
 */
package com.prinenex.chonvi.chanle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;

import com.prinenex.chonvi.chanle.activity.ChonViActivity;
import com.prinenex.chonvi.chanle.activity.SplashActivity;
import com.prinenex.chonvi.chanle.utils.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends AppTest {

    @Test
    public void splashLoadsConfigThenOpensChonViAfter1200ms() throws Exception {
        // The splash must reset a stored tudong of 3 to 0 and turn an unset first_launch into 2.
        AppPrefs.instance.putInt(app(), AppPrefs.instance.tudongKey(), 3);
        serve(null);
        long started = SystemClock.uptimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertShows("ic_splash", (ImageView) splash.findViewById(ViewIds.imvSplash));
        assertEquals(2, AppPrefs.instance.getInt(app(), AppPrefs.instance.firstLaunchKey()));
        assertEquals(0, AppPrefs.instance.getInt(app(), AppPrefs.instance.tudongKey()));

        // Waits for the real background request; a stored model shows that onDataReceived has run.
        idleUntil(() -> app().getAdsModel() != null);
        long received = SystemClock.uptimeMillis();
        assertEquals("Để sau", app().getAdsModel().getMsg().getBtnNega());
        // The config arrived between started and received: ChonVi opens 1200 ms after that.
        idleFor(started + 1199 - SystemClock.uptimeMillis());
        assertFalse(splash.isFinishing());
        idleFor(received + 1200 - SystemClock.uptimeMillis());
        assertTrue(splash.isFinishing());
        assertEquals(ChonViActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchValueIsKeptOnLaterLaunches() {
        // A first_launch value that is not 0 is left as it is.
        AppPrefs.instance.putInt(app(), AppPrefs.instance.firstLaunchKey(), 7);
        launch(new Intent());
        assertEquals(7, AppPrefs.instance.getInt(app(), AppPrefs.instance.firstLaunchKey()));
    }

    @Test
    public void withNoServerItStillOpensChonVi() {
        launch(new Intent());
        assertNull(app().getAdsModel());
    }

    @Test
    public void aBodyThatIsNoConfigIsALoadError() throws Exception {
        // A JSON array makes Gson throw inside loadAdConfig, so onLoadError runs and no model is
        // stored.
        serve("[1, 2]");
        launch(new Intent());
        assertNull(app().getAdsModel());
    }
}

/*
 * Base for the Robolectric tests. Each test starts with a fixed media length and a temp copy of
 * stubs/config.json. serve starts a ConfigServer on the config_url port, and helpers drive the
 * main looper, follow started activities, and compare what an ImageView shows with a drawable's
 * top left pixel. The server is created at most once per test and stopped afterwards; a later
 * serve only rewrites the file. Tests that never call serve see the config load fail.
 */
package com.prinenex.chonvi.chanle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.prinenex.chonvi.chanle.activity.ChonViActivity;
import com.prinenex.chonvi.chanle.activity.SplashActivity;

import configserver.ConfigServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app from its launcher, with the config server stand-in serving a config file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    private ConfigServer server;
    protected Path configFile;

    @Before
    public void mediaAndConfig() throws Exception {
        // Robolectric's MediaPlayer needs to be told the length of each sound it plays.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // A temp file for each test, so that serve(json) can overwrite it without changing
        // stubs/config.json.
        configFile = Files.createTempFile("config", ".json");
        configFile.toFile().deleteOnExit();
        Files.copy(Paths.get("stubs/config.json"), configFile, StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Serves this config, or stubs/config.json where it is null. */
    protected void serve(String json) throws Exception {
        // A null json keeps the copied stub content.
        if (json != null) {
            Files.write(configFile, json.getBytes(StandardCharsets.UTF_8));
        }
        if (server == null) {
            // The port comes from config_url, so the app's own request reaches this server. Later
            // calls skip this step and only rewrite configFile; ChonViTest relies on each new
            // launch reading the rewritten file.
            server = new ConfigServer(Uri.parse(app().getString(R.string.config_url)).getPort(), configFile);
        }
    }

    protected static MyAppication app() {
        return (MyAppication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the background work that reports to it is done. */
    protected static void idleUntil(BooleanSupplier done) {
        // A ten-second wall-clock limit, so the test fails instead of hanging when done never
        // turns true.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs posted main-thread work, such as the runOnUiThread callback from loadAdConfig.
            // The 5 ms sleep then gives the background thread time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleFor(long millis) {
        // Moves the main looper's clock forward by millis and runs the messages due by then, so
        // delays such as the 1200 ms splash wait can be checked to the millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Builds the activity that `from` started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity also removes the intent from the recorded list, so each start can
        // be read only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts SplashActivity with this intent and returns ChonViActivity, which it opens. */
    protected static ChonViActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // Each pass moves the clock 100 ms, so the splash's delayed start also runs when the
        // config load ends in onLoadError.
        idleUntil(() -> {
            idleFor(100);
            return splash.isFinishing();
        });
        return next(splash, ChonViActivity.class);
    }

    /** The top left pixel of what the view shows, once Glide has put it there. */
    protected static int shown(ImageView view) {
        Drawable drawable = view.getDrawable();
        // When the image fades in, the view holds a TransitionDrawable, and layer 1 is the new
        // image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Returns 0 while nothing has been drawn yet, which keeps assertShows polling.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }

    protected static int colorOf(String drawableName) {
        int id = app().getResources().getIdentifier(drawableName, "drawable", app().getPackageName());
        return BitmapFactory.decodeResource(app().getResources(), id).getPixel(0, 0);
    }

    /** Waits until the view shows the named drawable (Glide may keep it in 16 bit colour). */
    protected static void assertShows(String drawableName, ImageView view) {
        int expected = colorOf(drawableName);
        idleUntil(() -> {
            int shown = shown(view);
            // A difference below 8 allows for the low 3 bits lost when a channel is kept in 5
            // bits.
            return Math.abs(Color.red(shown) - Color.red(expected)) < 8 && Math.abs(Color.green(shown) - Color.green(expected)) < 8
                    && Math.abs(Color.blue(shown) - Color.blue(expected)) < 8;
        });
    }
}

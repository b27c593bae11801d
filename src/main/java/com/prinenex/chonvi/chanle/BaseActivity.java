/*
 * Gives every screen a shared tap sound player and a way to fetch the ads config. loadAdConfig
 * makes the HTTP request on a new thread, accepts the body only if Gson can read it as an
 * AdsModel, and posts the result back to the main thread. onDataReceived then parses the body
 * again and stores the model in the MyAppication instance. Subclasses may override onDataReceived,
 * onLoadError and onClick, which do nothing here.
 */
package com.prinenex.chonvi.chanle;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.prinenex.chonvi.chanle.model.AdsModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Base of every screen: the tap sound, and the ads config load. The load runs on a background
 * thread and ends on the main thread in onDataReceived (with the body) or in onLoadError.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    private MediaPlayer soundPlayer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Created once in onCreate, so getSoundPlayer returns null if it is called before onCreate
        // has run.
        soundPlayer = MediaPlayer.create(this, R.raw.click);
    }

    /**
     * The tap sound, or null where no player could be made.
     */
    public final MediaPlayer getSoundPlayer() {
        return soundPlayer;
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Fetches the config from the config_url setting. A failed request, or a body that is not a
     * config, ends in onLoadError.
     */
    public final void loadAdConfig() {
        // Read on the calling thread before the worker starts, so the same url string is later
        // passed to onDataReceived.
        final String url = getString(R.string.config_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // The \A delimiter matches only the start of input, so next() returns the
                    // whole body as one token. An empty body gives no token, and that counts as a
                    // failure.
                    Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    body = scanner.hasNext() ? scanner.next() : null;
                    connection.disconnect();
                    // Gson returns null for a null or blank body. A body that is not a JSON
                    // object, such as [1, 2], makes fromJson throw instead, and the catch also
                    // turns that into null.
                    if (new Gson().fromJson(body, AdsModel.class) == null) {
                        body = null;
                    }
                } catch (Exception e) {
                    body = null;
                }
                // Copied into a final local so that the main-thread Runnable can capture it.
                final String data = body;
                // Both callbacks run on the main thread, so they may touch views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null) {
                            onDataReceived(url, data);
                        } else {
                            onLoadError();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Keeps the received config in the application.
     */
    public void onDataReceived(String url, String data) {
        // A null application instance drops the config, and getAdsModel keeps its earlier value.
        MyAppication app = MyAppication.Companion.getInstance();
        if (app != null) {
            app.setAdsModel(new Gson().fromJson(data, AdsModel.class));
        }
    }

    public void onLoadError() {
    }
}

/*
 * Asks ConnectivityManager for the active network and treats a missing service or no active
 * network as offline. log writes debug lines under the tag chanle.
 */
package com.prinenex.chonvi.chanle.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Whether the device is online, and the app's log.
 */
public final class ConnectionUtil {
    public static final ConnectionUtil instance = new ConnectionUtil();

    private ConnectionUtil() {
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which MainTest forces to
        // check the offline path.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public void log(String message) {
        Log.d("chanle", message);
    }
}

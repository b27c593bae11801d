/*
 * Reads and writes ints and longs in the private preferences file named chanle through the one
 * instance, and names the keys the screens use. Writes use apply, which updates memory at once and
 * saves to disk in the background. A getInt right after putInt therefore sees the new value.
 */
package com.prinenex.chonvi.chanle.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values and their keys. A value never stored reads as 0.
 */
public final class AppPrefs {
    public static final AppPrefs instance = new AppPrefs();

    private AppPrefs() {
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("chanle", Context.MODE_PRIVATE);
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0);
    }

    public void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public String firstLaunchKey() {
        return "first_launch";
    }

    public String tudongKey() {
        return "tudong";
    }

    public String selectedIndexKey() {
        // Same text as AppConstants.selectedIndexKey, so the stored value and the intent extra
        // share one name.
        return "selected_index";
    }

    /**
     * Ad events counted within the reset period, and the time of the last one.
     */
    public String countKey() {
        return "ad_count";
    }

    public String timeKey() {
        return "ad_time";
    }

    /**
     * MainTest sees a bet tap raise it from 0 to 5. AutoModeTest sees a shake tap change it from 9
     * to 4.
     */
    public String rollKey() {
        return "roll";
    }
}

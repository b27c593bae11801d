/*
 * Reached only through the single instance extraKeys, because the constructor is private.
 */
package com.prinenex.chonvi.chanle.utils;

/**
 * Intent extra names and fixed values shared by the screens.
 */
public final class AppConstants {
    public static final AppConstants extraKeys = new AppConstants();

    private AppConstants() {
    }

    /**
     * The chosen dice set, from ChonViActivity to MainActivity.
     */
    public String selectedIndexKey() {
        return "selected_index";
    }

    /**
     * Milliseconds after the last ad event at which the event count starts again: one day.
     */
    public long resetPeriod() {
        // 24 h × 60 min × 60 s × 1000 ms = 86,400,000. The L suffix makes the last multiplication
        // long.
        return 24 * 60 * 60 * 1000L;
    }
}

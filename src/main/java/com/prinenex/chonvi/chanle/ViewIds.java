/*
 * Gathers the R.id values of the views that the screens and tests find by id. Each constant is
 * just the matching R.id value, so a renamed view id must be renamed here too.
 */
package com.prinenex.chonvi.chanle;

/**
 * The view ids that the screens look up.
 */
public final class ViewIds {
    /**
     * The container whose first child is the banner AdView, as MainTest reads it.
     */
    public static final int adsContainer = R.id.adsContainer;
    public static final int imvBat = R.id.imvBat;
    public static final int imvBgr = R.id.imvBgr;
    public static final int imvChan = R.id.imvChan;
    public static final int imvChan1 = R.id.imvChan1;
    public static final int imvChan2 = R.id.imvChan2;
    public static final int imvChonVi = R.id.imvChonVi;
    public static final int imvDia = R.id.imvDia;
    public static final int imvKhay = R.id.imvKhay;
    public static final int imvLe = R.id.imvLe;
    public static final int imvLe1 = R.id.imvLe1;
    public static final int imvLe2 = R.id.imvLe2;
    public static final int imvSplash = R.id.imvSplash;
    public static final int imvVi1 = R.id.imvVi1;
    public static final int imvVi2 = R.id.imvVi2;
    public static final int imvVi3 = R.id.imvVi3;
    public static final int imvXucsac1 = R.id.imvXucsac1;
    public static final int imvXucsac2 = R.id.imvXucsac2;
    public static final int imvXucsac3 = R.id.imvXucsac3;
    public static final int imvXucsac4 = R.id.imvXucsac4;
    public static final int layoutXucsac = R.id.layoutXucsac;
    /**
     * The button whose text and enabled state MainTest follows through a round.
     */
    public static final int tvXocDia = R.id.tvXocDia;
}

/*
 * Collects shared constants: two logo video file names, a LINE share URL prefix, notification icon
 * names, two storage file names, numeric network type codes and two keys.
 */
package com.gd.sdk.util;

public class GDConstants {

    public final static String GD_MEDIA_NAME_H="dynamic_logo_horizontal.mp4";
    public final static String GD_MEDIA_NAME_P="dynamic_logo_portrait.mp4";

    /**
     * Ends in "?", so any text appended forms the query part of the URL.
     */
    public final static String LINE_SHARE_URL = "https://line.me/R/msg/text/?";

    public final static String GD_IC_NOTIFICATION = "gd_ic_notification";
    public final static String GD_IC_NOTIFICATION_CUSTOM = "gd_ic_notification_custom";

    /**
     * These two are not final, so any code can reassign them at run time.
     */
    public static String GD_ADV_ID_FILE = "advid.file";
    public static String GD_MACHINE_CODE_FILE = "machine_code.file";

    /**
     * 50 and 51 sit just below the network type codes, and no value in the whole group repeats.
     */
    public static final int EFUNFUN_TYPE_WIFI = 50;
    public static final int EFUNFUN_TYPE_MOBILE = 51;


    public static final int NETWORK_TYPE_GPRS = 52;
    public static final int NETWORK_TYPE_EDGE = 53;
    public static final int NETWORK_TYPE_CDMA = 54;
    public static final int NETWORK_TYPE_IDEN = 55;
    public static final int NETWORK_TYPE_UMTS = 60;
    public static final int NETWORK_TYPE_EVDO_0 = 61;
    public static final int NETWORK_TYPE_EVDO_A = 62;
    public static final int NETWORK_TYPE_EVDO_B = 63;
    public static final int NETWORK_TYPE_HSDPA = 64;
    public static final int NETWORK_TYPE_HSUPA = 65;
    public static final int NETWORK_TYPE_HSPA = 66;
    public static final int NETWORK_TYPE_HSPAP = 67;
    public static final int NETWORK_TYPE_LTE = 70;
    public static final int NETWORK_TYPE_EHRPD = 71;
    /**
     * 59 is listed out of numeric order, after the 70s.
     */
    public static final int NETWORK_TYPE_1xRTT = 59;
    /**
     * 99 is the catch-all code, set well apart from the others.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 99;

    public static final String GD_GAME_KEY = "GAME_KEY_PLACEHOLDER";
    public static final String GD_INVITE_KEY = "INVITE_KEY_PLACEHOLDER";
}

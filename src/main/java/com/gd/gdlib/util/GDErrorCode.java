/*
 * Integer error codes in groups: 301–309 for plugin loading, 310–314 for payment, 400–402 for
 * missing user or server data, and 5001 for user information; each value is distinct.
 */
package com.gd.gdlib.util;

public class GDErrorCode {
    /**
     * The plugin-loading codes are not declared in numeric order; NO_PLUGIN_APK (301) appears
     * after 302 and 303.
     */
    public static final int LOAD_PLUGIN_APK_ERROR = 302;
    public static final int LOAD_PLUGIN_PROXY_ACTIVITY_ERROR = 303;
    public static final int LOAD_ONCREATE_ERROR = 304;
    public static final int NO_PLUGIN_APK = 301;
    public static final int LOAD_PLUGIN_INIT_ERROR = 305;
    public static final int LOAD_PLUGIN_RESINFO_ERROR = 306;
    public static final int LOAD_PLUGIN_DEXCLASSLOADER_ERROR = 307;
    public static final int LOAD_PLUGIN_ASSETS_ERROR = 308;
    public static final int LOAD_PLUGIN_RESOURCES_ERROR = 309;

    public static final int GD_PAY_SERVER_ERROR = 310;
    public static final int GD_PAY_ROLE_ERROR = 311;
    public static final int GD_PAY_HELPER = 312;
    public static final int GD_PAY_ITEM_ERROR = 313;
    public static final int GD_PAY_GOOGLE_ITEM_ERROR = 314;

    /**
     * Codes in the 400s are for a missing user ID, server code or user info.
     */
    public static final int GD_USER_ID_NULL = 400;
    public static final int GD_SERVER_CODE_NULL = 401;
    public static final int GD_USER_INFO_NULL = 402;

    public static final int GD_ERROR_USER_INFO = 5001;

}

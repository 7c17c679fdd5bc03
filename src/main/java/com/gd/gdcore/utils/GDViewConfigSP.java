package com.gd.gdcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the screen-fit config (GDViewConfig as JSON) so GDFixView can restore it in a process
 * where no SDK screen has run GDFixView.init yet.
 */
public class GDViewConfigSP {
    private static final String FILE_NAME = "gd_view_config_sp";
    private static final String VIEWCONFIG = "viewconfig";

    private final SharedPreferences mSharedPreferences;

    public GDViewConfigSP(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setViewConfig(String json) {
        mSharedPreferences.edit().putString(VIEWCONFIG, json).apply();
    }

    /**
     * Null when nothing was stored.
     */
    public String getVIEWCONFIG() {
        return mSharedPreferences.getString(VIEWCONFIG, null);
    }
}

package com.gd.sdk.util;

import android.content.Context;
import android.content.Intent;

import com.gd.platform.activity.GdCsCenterActivity;
import com.gd.platform.plugin.GDPluginActivityHelper;

/**
 * Customer service for the game, handed out by IXBEVEL.gamedreamerCs: show() opens the
 * customer-service centre as the login page does, without extras, so the centre takes the server
 * from the stored one.
 */
public class GDCSUtil {
    private final Context context;

    public GDCSUtil(Context context) {
        this.context = context;
    }

    public void show() {
        if (context == null) {
            return;
        }
        GDPluginActivityHelper.startActivity(context, new Intent(context, GdCsCenterActivity.class));
    }
}

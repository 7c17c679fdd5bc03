package com.gd.gdcore.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.gd.gdcore.view.GDFixHelper;

import java.io.InputStream;

/**
 * Looks resources up by name in the context's package (Resources.getIdentifier), since the SDK
 * has no R class of its own. The id getters return 0 for a missing name; the value getters
 * (getString, getColor, getDimension, getStringArray) then throw Resources.NotFoundException, while
 * getDrawable, findView and getRawResource return null.
 */
public class ResLoader {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getResources().getString(getIdentifier(context, name, "string"));
    }

    public static String[] getStringArray(Context context, String name) {
        return context.getResources().getStringArray(getIdentifier(context, name, "array"));
    }

    public static Drawable getDrawable(Context context, String name) {
        return getDrawable(context, getDrawableId(context, name));
    }

    /**
     * Null for an id that is not a resource (0 or a negative "not set" value).
     */
    public static Drawable getDrawable(Context context, int resId) {
        if (resId <= 0) {
            return null;
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }

    /**
     * The drawable with its bounds set to width x height design px (scaled by GDFixHelper), ready
     * for TextView.setCompoundDrawables.
     */
    public static Drawable getDrawable(Context context, String name, int width, int height) {
        Drawable drawable = getDrawable(context, name);
        if (drawable != null) {
            drawable.setBounds(0, 0, (int) GDFixHelper.getFixWidth(context, width),
                    (int) GDFixHelper.getFixHeight(context, height));
        }
        return drawable;
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    /**
     * Id of a view ("id" type).
     */
    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    /**
     * Id of any resource type, e.g. getId(context, "layout", "gd_cs_online_item").
     */
    public static int getId(Context context, String type, String name) {
        return getIdentifier(context, name, type);
    }

    public static View findView(Context context, View root, String idName) {
        int id = getId(context, idName);
        if (id == 0 || root == null) {
            return null;
        }
        return root.findViewById(id);
    }

    /**
     * The color value (not its id).
     */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, name, "color"), context.getTheme());
    }

    /**
     * The dimension in px.
     */
    public static float getDimension(Context context, String name) {
        return context.getResources().getDimension(getIdentifier(context, name, "dimen"));
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static InputStream getRawResource(Context context, String name) {
        int id = getIdentifier(context, name, "raw");
        if (id == 0) {
            return null;
        }
        return context.getResources().openRawResource(id);
    }

    public static int getXmlIdByName(Context context, String name) {
        return getIdentifier(context, name, "xml");
    }
}

package com.gd.platform.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class GDCompoundDrawablesUtil {

    /**
     * Puts the drawable at the left of the field and keeps its other compound drawables. The
     * drawable needs its bounds set, as ResLoader.getDrawable(context, name, width, height) does.
     */
    public static void setCompoundDrawablesLeft(TextView textView, Drawable left) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(left, drawables[1], drawables[2], drawables[3]);
    }
}

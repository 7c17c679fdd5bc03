package com.gd.platform.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class GDAnimateUtil {

    /**
     * Nudges each arrow outwards and back, over and over, to hint that the row scrolls sideways.
     * Hidden arrows keep running but do not show.
     */
    public static void arrowAnimate(ImageView left, ImageView right) {
        left.startAnimation(nudge(-0.2F));
        right.startAnimation(nudge(0.2F));
    }

    private static Animation nudge(float toXDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, toXDelta,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
}

/*
 * ViewPager whose touch interception catches IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base class, logs them and does not intercept.
 */
package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class GDCsHackyViewPager extends ViewPager {
    private static final String TAG = "HackyViewPager";

    public GDCsHackyViewPager(Context context) {
        super(context);
    }

    public GDCsHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            boolean intercepted = super.onInterceptTouchEvent(event);
            return intercepted;
        } catch (IllegalArgumentException e) {
            Log.e("HackyViewPager", "IllegalArgumentException");
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("HackyViewPager", "ArrayIndexOutOfBoundsException");
            return false;
        }
    }
}

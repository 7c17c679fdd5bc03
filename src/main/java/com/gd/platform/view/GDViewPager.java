package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the order-detail screen (tag com.gd.platform.view.GDViewPager in its layout).
 */
public class GDViewPager extends ViewPager {

    public GDViewPager(Context context) {
        super(context);
    }

    public GDViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

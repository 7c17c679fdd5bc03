package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the login screens (tag com.gd.platform.view.GDLoginViewPager in their layouts).
 */
public class GDLoginViewPager extends ViewPager {

    public GDLoginViewPager(Context context) {
        super(context);
    }

    public GDLoginViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

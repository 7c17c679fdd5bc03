package com.gd.gdcore.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class GDFixRelativeLayout extends RelativeLayout {
    private GDFixHelper fixHelper;


    /**
     * Instantiates a new Gd fix relative layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    @TargetApi(21)
    public GDFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The helper is created before children are inflated, because generateLayoutParams needs
        // it for each XML child.
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);

            // Pairs child i with fixAttrsList entry i. There must be one recorded entry per child,
            // in the order generateLayoutParams saw them; otherwise get(i) goes out of range.
            fixHelper.setViews(GDFixHelper.ViewType.SCREEN, v, fixHelper.fixAttrsList.get(i));
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Called once per XML child during inflation, in document order, so list positions line up
        // with child indexes.
        fixHelper.setViewAttr(fixHelper, attrs);
        return super.generateLayoutParams(attrs);
    }

    /**
     * Instantiates a new Gd fix relative layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public GDFixRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }


    /**
     * Instantiates a new Gd fix relative layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public GDFixRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    /**
     * Instantiates a new Gd fix relative layout.
     *
     * @param context the context
     */
    public GDFixRelativeLayout(Context context) {
        super(context);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }


    private void init() {

    }
}

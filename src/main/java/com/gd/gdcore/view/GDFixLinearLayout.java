package com.gd.gdcore.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class GDFixLinearLayout extends LinearLayout {
    private GDFixHelper fixHelper;


    /**
     * Instantiates a new Gd fix linear layout.
     *
     * @param context the context
     */
    public GDFixLinearLayout(Context context) {
        // fixHelper is set after super() returns, and XML children are inflated only after
        // construction, so it exists before generateLayoutParams runs for them.
        super(context);
        init();
        fixHelper = GDFixHelper.newInstance(context);

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(i);

            // Child i is paired with fixAttrsList entry i. This relies on generateLayoutParams
            // having added one entry per child in inflation order, so the list must hold at least
            // getChildCount() entries.
            fixHelper.setViews(GDFixHelper.ViewType.WINDOWS, v, fixHelper.fixAttrsList.get(i));
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // During inflation this runs once per XML child, in document order. It records that
        // child's attributes before the standard params are built.
        fixHelper.setViewAttr(fixHelper, attrs);
        return super.generateLayoutParams(attrs);
    }

    /**
     * Instantiates a new Gd fix linear layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public GDFixLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    /**
     * Instantiates a new Gd fix linear layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     */
    public GDFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    /**
     * Instantiates a new Gd fix linear layout.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    @TargetApi(21)
    public GDFixLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        fixHelper = GDFixHelper.newInstance(context);
    }

    private void init() {
    }

}

package com.gd.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of tabs over a ViewPager, one per page, titled with the adapter's page titles. The first tab
 * takes the left background, the last the right one and any tab between them the middle one; the
 * tab of the current page is selected (View.setSelected), so the backgrounds should be selectors
 * on state_selected. Choosing a page, by a tap or a swipe, reports it to the OnRefreshListener; so
 * does a tap on the tab already selected.
 */
public class GDIndicator extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private OnRefreshListener onRefreshListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private float textSize = -1;

    public interface OnRefreshListener {
        void onRefresh(int position);
    }

    public GDIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public GDIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Text size in px of the tab titles, for tabs made before or after this call.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        for (TextView tab : tabs) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setViewPager(ViewPager viewPager, int leftRes, int rightRes) {
        setViewPager(viewPager, leftRes, 0, rightRes);
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first.
     */
    public void setViewPager(ViewPager viewPager, int leftRes, int middleRes, int rightRes) {
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        removeAllViews();
        tabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            if (textSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            int background = i == 0 ? leftRes : (i == count - 1 ? rightRes : middleRes);
            if (background != 0) {
                tab.setBackgroundResource(background);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F));
            tabs.add(tab);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(position);
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        select(viewPager.getCurrentItem());
    }

    private void onTabClick(int position) {
        if (viewPager.getCurrentItem() == position) {
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(position);
            }
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }
}

/*
 * Pages a fixed list of prebuilt views through a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that view as the page key, destroyItem removes it again,
 * and isViewFromObject matches the two by identity. The same View objects come back each time a
 * page is shown again.
 */
package com.gd.platform.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GDLoginViewPagerAdaper extends PagerAdapter {

    private List<View> listView;

    public GDLoginViewPagerAdaper(List<View> listView) {
        this.listView = listView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(listView.get(position));
    }

    @Override
    public int getCount() {
        return listView.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(listView.get(position));
        return listView.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}

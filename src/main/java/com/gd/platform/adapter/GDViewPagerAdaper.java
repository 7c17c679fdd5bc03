/*
 * Feeds a fixed list of prebuilt page views and their titles to a view pager. Each page's key
 * object is the view itself, added to the container when created and removed when destroyed.
 */
package com.gd.platform.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GDViewPagerAdaper extends PagerAdapter {
    private List<String> listTtitle;
    private List<View> listView;

    public GDViewPagerAdaper(List<View> mListView, List<String> listTtitle) {
        this.listView = mListView;
        this.listTtitle = listTtitle;
    }

    @Override
    public int getCount() {
        return listView.size();// 获得size
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same index as the views, so the title list needs an entry for
        // every page.
        return listTtitle.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(listView.get(position));// 添加页卡
        return listView.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(listView.get(position));// 删除页卡
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check works because instantiateItem returns the page view as its key.
        return view == object;
    }

}

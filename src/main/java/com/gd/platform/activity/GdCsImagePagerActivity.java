/*
 * Shows a portrait image viewer that pages through image URLs or local paths passed in the intent,
 * starting at a given index, with an "n/total" indicator. init inflates one page view per entry up
 * front, starts a Glide load into each with a placeholder, and keeps the views in mViewList. The
 * inner adapter hands those prebuilt views to the ViewPager by position, and a page listener keeps
 * the indicator in step.
 */
package com.gd.platform.activity;


import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;

public class GdCsImagePagerActivity extends GDBaseActivity {
    /**
     * Callers put the ArrayList<String> of images under EXTRA_IMG_URLS and the 0-based start index
     * under EXTRA_IMG_POSITION.
     */
    public static final String EXTRA_IMG_URLS = "img_urls";
    public static final String EXTRA_IMG_POSITION = "img_position";

    private Activity mActivity;

    private ViewPager gd_pager;
    private TextView gd_indicator;


    private int mPosition;
    private int mImgSize;
    private ArrayList<String> mUrls;
    ArrayList<View> mViewList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getScreenOrientation() {
        return Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void init() {
        mActivity = getActivity();

        // Defaults to the first image when no position is passed.
        mPosition = getIntent().getIntExtra(EXTRA_IMG_POSITION, 0);

        // The URL list extra must be present, because size() is called on it directly.
        mUrls = (ArrayList<String>) getIntent().getStringArrayListExtra(EXTRA_IMG_URLS);
        mImgSize = mUrls.size();

        getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(mActivity);

        mViewList = new ArrayList<View>();

        int i = 0;
        while (i < mImgSize) {

            View imageLayout = inflater.inflate(ResLoader.getLayout(mActivity, "gd_cs_image_detail"), null);

            ImageView image_view = (ImageView) imageLayout.findViewById(ResLoader.getId(mActivity, "gd_image"));
            String img = "";
            if (mUrls.get(i).startsWith("http")) {
                img = mUrls.get(i);
            } else {
                img = "file://" + mUrls.get(i);
            }

            Glide.with(mActivity)
                    .load(img)
                    .placeholder(ResLoader.getDrawable(getActivity(), "gd_cs_no_img"))
                    .into(image_view);


            mViewList.add(imageLayout);

            i++;
        }


        // The adapter counts pages from mUrls but serves views from mViewList. Both have one entry
        // per URL, so their positions line up.
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(mUrls);
        gd_pager.setAdapter(pagerAdapter);
        // The indicator is 1-based. Start index 2 of 5 images shows "3", then the slash resource
        // text, then "5".
        gd_indicator.setText((mPosition + 1) + getString("gd_cs_online_slash") + mImgSize);

        gd_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                gd_indicator.setText((position + 1) + getString("gd_cs_online_slash") + mImgSize);
            }
        });
        // Jumps to the start page only after the adapter and listener are attached.
        gd_pager.setCurrentItem(mPosition);
    }


    @Override
    public void requestFail(GData gd) {
    }

    @Override
    public void requestSuccess(GData gd) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void bindListener() {
    }


    public class ImagePagerAdapter extends PagerAdapter {
        public ArrayList<String> imgUrls;

        public ImagePagerAdapter(ArrayList<String> imgUrls) {
            this.imgUrls = imgUrls;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages.
            return imgUrls == null ? 0 : imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached and stays in mViewList, so instantiateItem can add the
            // same view again later.
            container.removeView(mViewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mViewList.get(position);
            container.addView(v);
            return v;
        }
    }

    private String getString(String key) {
        return ResLoader.getString(mActivity, key);
    }
}

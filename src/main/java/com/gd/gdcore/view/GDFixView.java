package com.gd.gdcore.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.utils.GDFixUtil;
import com.gd.gdcore.utils.GDViewConfigSP;

/**
 * 定位
 */
public class GDFixView {
    /**
     * The constant TAG.
     */
    public static final String TAG = "IXBEVEL_FixView_plug";
    public static GDFixView instance;
    private int width;
    private int height;
    private GDViewConfig viewConfig;

    private GDFixView() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static GDFixView getInstance() {
        if (instance == null) {
            instance = new GDFixView();
        }
        return instance;
    }


    /**
     * Init.
     *
     * @param activity   the activity
     * @param viewConfig the view config
     */
    public void init(Activity activity, GDViewConfig viewConfig) {
        // Must run first: isScreenChange and getBottomStatusHeight below read the width and height
        // fields this sets.
        getInstance().getWidthAndHeight(activity);
        boolean isScreenOrientation = getInstance().isScreenChange();
        int bottomStatusHeight = GDFixUtil.getBottomStatusHeight(activity, height);
        boolean isTab = GDFixUtil.isTablet(activity);

        // Assign and fill the config before setStandardPx. getStandardPx reads width, height and
        // design sizes through getViewConfig, which returns this object.
        this.viewConfig = viewConfig;

        viewConfig.setWidth(width);
        viewConfig.setHeight(height);
        viewConfig.setScreenOrientation(isScreenOrientation);
        viewConfig.setStandardPx(getStandardPx(activity));
        viewConfig.setBottomStatusHeight(bottomStatusHeight);
        viewConfig.setPad(isTab);

        Log.d(TAG, "bottomStatusHeight= " + bottomStatusHeight);
        Log.d(TAG, "screenOrientation，isScreenChange= " + isScreenOrientation);
        Log.d(TAG, "isTablet= " + isTab);


        GDViewConfigSP sp = new GDViewConfigSP(activity);
        // Persisted so getViewConfig can rebuild the config when init has not run in the current
        // process.
        sp.setViewConfig(JSON.toJSON(viewConfig).toString());
    }

    /**
     * Gets bottom status height.
     *
     * @param context the context
     * @return the bottom status height
     */
    public int getBottomStatusHeight(Context context) {
        return getViewConfig(context).getBottomStatusHeight();
    }

    /**
     * 以1020為基準按設計寬高縮放後，判斷寬高比例是否與設計一致
     *
     * @param context the context
     * @return the boolean
     */
    public boolean getStandardPx(Context context) {
        int mWidth = getWidth(context);
        int mHeight = getHeight(context);
        Log.d(TAG, "getStandardPx() called with: " + "width=" + mWidth + ",height=" + mHeight);
        // Checks w/designW == h/designH, swapping design sides in landscape; square screens take
        // the landscape branch. Example: design 720x1280, screen 1080x1920 gives 1530 == 1530 in
        // exact arithmetic. The comparison is exact float equality, so any rounding difference
        // yields false.
        if (mWidth < mHeight) {
            boolean b = (1020.0F / getViewConfig(context).getDesignWidth()) * mWidth == (1020.0F / getViewConfig(context).getDesignHeight()) * mHeight;
            Log.d(TAG, "getStandardPx() ,w < h,returned: " + b);
            return b;
        }
        boolean b = (1020.0F / getViewConfig(context).getDesignHeight()) * mWidth == (1020.0F / getViewConfig(context).getDesignWidth()) * mHeight;
        Log.d(TAG, "getStandardPx() ,w > h,returned: " + b);
        return b;
    }

    /**
     * Gets view config.
     *
     * @param context the context
     * @return the view config
     */
    public GDViewConfig getViewConfig(Context context) {
        // Lazily restored from the stored JSON when init has not set it in this process.
        if (viewConfig == null) {
            GDViewConfigSP manager = new GDViewConfigSP(context);
            viewConfig = JSON.parseObject(manager.getVIEWCONFIG(), GDViewConfig.class);
        }
        return viewConfig;
    }

    /**
     * Gets width.
     *
     * @param context the context
     * @return the width
     */
    public int getWidth(Context context) {
        return getViewConfig(context).getWidth();
    }

    public int getHeight(Context context) {
        return getViewConfig(context).getHeight();
    }


    /**
     * Gets width and height.
     *
     * @param activity the activity
     */
    public void getWidthAndHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel values for the current orientation, so width and height swap when the device
        // rotates.
        width = dm.widthPixels;
        height = dm.heightPixels;
        Log.d(TAG, "getWidthAndHeight: 通過activity獲取，width={" + width + "},height={" + height + "}");

    }


    /**
     * 检测横竖屏变化
     *
     * @return true 竖屏or正方形，false 横屏
     */
    public boolean isScreenChange() {
        // Reads the fields from getWidthAndHeight, not the stored config. It is true for portrait
        // or square screens.
        return width <= height;
    }

    /**
     * 是否是竖屏
     *
     * @param context the context
     * @return the boolean
     */
    public boolean isScreenOrientation(Context context) {
        return getViewConfig(context).isScreenOrientation();
    }


    /**
     * 是否是標準px
     *
     * @param context the context
     * @return the boolean
     */
    public boolean isStandardPx(Context context) {
        return getViewConfig(context).isStandardPx();

    }
}

package com.gd.gdcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scales design sizes to the screen. Sizes are design px on the 1080x1920 canvas that
 * GDBaseActivity sets (1920x1080 when the screen is landscape). The width rate is screen width /
 * design width, the height rate screen height / design height; without a stored GDViewConfig both
 * are 1.
 *
 * <p>Inside a GDFixRelativeLayout or GDFixLinearLayout, a child's XML values written in px
 * (android:layout_width, layout_height, layout_margin*, padding*, textSize) are design px and are
 * scaled once inflation ends; values in other units are left as they are. SCREEN scales widths,
 * left/right values and text by the width rate and heights, top/bottom values by the height rate;
 * WINDOWS scales everything by the smaller rate, so a window keeps its shape.
 */
public class GDFixHelper {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public enum ViewType {
        SCREEN,
        WINDOWS
    }

    /**
     * One entry per XML child, in inflation order.
     */
    public List<FixAttrs> fixAttrsList = new ArrayList<>();

    private final Context context;

    private GDFixHelper(Context context) {
        this.context = context;
    }

    public static GDFixHelper newInstance(Context context) {
        return new GDFixHelper(context);
    }

    public static float getFixWidth(Context context, float designPx) {
        return designPx * getWidthRate(context);
    }

    public static float getFixHeight(Context context, float designPx) {
        return designPx * getHeightRate(context);
    }

    public static Builder on(View view) {
        return new Builder(view);
    }

    /**
     * Records the px values of one XML child into helper's list.
     */
    public void setViewAttr(GDFixHelper helper, AttributeSet attrs) {
        helper.fixAttrsList.add(new FixAttrs(attrs));
    }

    public void setViews(ViewType type, View view, FixAttrs attrs) {
        float xRate = getRate(context, type, true);
        float yRate = getRate(context, type, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (!Float.isNaN(attrs.width)) {
                params.width = Math.round(attrs.width * xRate);
            }
            if (!Float.isNaN(attrs.height)) {
                params.height = Math.round(attrs.height * yRate);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                margins.leftMargin = scale(attrs.marginLeft, attrs.margin, xRate, margins.leftMargin);
                margins.rightMargin = scale(attrs.marginRight, attrs.margin, xRate, margins.rightMargin);
                margins.topMargin = scale(attrs.marginTop, attrs.margin, yRate, margins.topMargin);
                margins.bottomMargin = scale(attrs.marginBottom, attrs.margin, yRate, margins.bottomMargin);
            }
            view.setLayoutParams(params);
        }
        view.setPadding(scale(attrs.paddingLeft, attrs.padding, xRate, view.getPaddingLeft()),
                scale(attrs.paddingTop, attrs.padding, yRate, view.getPaddingTop()),
                scale(attrs.paddingRight, attrs.padding, xRate, view.getPaddingRight()),
                scale(attrs.paddingBottom, attrs.padding, yRate, view.getPaddingBottom()));
        if (view instanceof TextView && !Float.isNaN(attrs.textSize)) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, attrs.textSize * xRate);
        }
    }

    /**
     * The side's own value wins over the value for all sides; with neither, current stays.
     */
    private static int scale(float side, float all, float rate, int current) {
        float value = !Float.isNaN(side) ? side : all;
        return Float.isNaN(value) ? current : Math.round(value * rate);
    }

    private static float getRate(Context context, ViewType type, boolean horizontal) {
        if (type == ViewType.WINDOWS) {
            return Math.min(getWidthRate(context), getHeightRate(context));
        }
        return horizontal ? getWidthRate(context) : getHeightRate(context);
    }

    private static float getWidthRate(Context context) {
        GDViewConfig config = GDFixView.getInstance().getViewConfig(context);
        if (config == null || config.getWidth() <= 0) {
            return 1.0F;
        }
        float design = config.isScreenOrientation() ? config.getDesignWidth() : config.getDesignHeight();
        return design > 0 ? config.getWidth() / design : 1.0F;
    }

    private static float getHeightRate(Context context) {
        GDViewConfig config = GDFixView.getInstance().getViewConfig(context);
        if (config == null || config.getHeight() <= 0) {
            return 1.0F;
        }
        float design = config.isScreenOrientation() ? config.getDesignHeight() : config.getDesignWidth();
        return design > 0 ? config.getHeight() / design : 1.0F;
    }

    /**
     * A child's values given in px; NaN where the XML has none in px.
     */
    public static class FixAttrs {
        final float width;
        final float height;
        final float margin;
        final float marginLeft;
        final float marginTop;
        final float marginRight;
        final float marginBottom;
        final float padding;
        final float paddingLeft;
        final float paddingTop;
        final float paddingRight;
        final float paddingBottom;
        final float textSize;

        FixAttrs(AttributeSet attrs) {
            width = px(attrs, "layout_width");
            height = px(attrs, "layout_height");
            margin = px(attrs, "layout_margin");
            marginLeft = px(attrs, "layout_marginLeft");
            marginTop = px(attrs, "layout_marginTop");
            marginRight = px(attrs, "layout_marginRight");
            marginBottom = px(attrs, "layout_marginBottom");
            padding = px(attrs, "padding");
            paddingLeft = px(attrs, "paddingLeft");
            paddingTop = px(attrs, "paddingTop");
            paddingRight = px(attrs, "paddingRight");
            paddingBottom = px(attrs, "paddingBottom");
            textSize = px(attrs, "textSize");
        }

        /**
         * Compiled XML gives a px dimension as e.g. "960.0px".
         */
        private static float px(AttributeSet attrs, String name) {
            String value = attrs.getAttributeValue(ANDROID_NS, name);
            if (value == null || !value.endsWith("px")) {
                return Float.NaN;
            }
            try {
                return Float.parseFloat(value.substring(0, value.length() - 2));
            } catch (NumberFormatException e) {
                return Float.NaN;
            }
        }
    }

    /**
     * Sets one view's size in design px: on(view).setWidth(w).setHeight(h).builder(type).
     */
    public static class Builder {
        private final View view;
        private float width = Float.NaN;
        private float height = Float.NaN;

        Builder(View view) {
            this.view = view;
        }

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(float height) {
            this.height = height;
            return this;
        }

        public void builder(ViewType type) {
            Context context = view.getContext();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (!Float.isNaN(width)) {
                params.width = Math.round(width * getRate(context, type, true));
            }
            if (!Float.isNaN(height)) {
                params.height = Math.round(height * getRate(context, type, false));
            }
            view.setLayoutParams(params);
        }
    }
}

/*
 * A TextView whose drawing also paints a bitmap of an off-screen layout: a scaled rounded
 * background with a logout icon and a localized label centered on it. getMsgBitmap builds that
 * view tree from scratch, measures it, lays it out and returns its drawing cache. onDraw calls it
 * on every draw and paints the result below the normal text, offset downward.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;

public class LoginOutBtn extends TextView{

    public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoginOutBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginOutBtn(Context context) {
        super(context);
    }

    public LoginOutBtn(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The tree is never attached to a window; all sizes are design units scaled by GDFixHelper,
     * e.g. the 200 by 80 background and the 40 by 40 icon.
     */
    public Bitmap getMsgBitmap() {
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams((int) (GDFixHelper.getFixWidth(getContext(), 200f)),
                (int) (GDFixHelper.getFixHeight(getContext(), 80f)));

        relativeLayout.setLayoutParams(relativeLayoutParams);
        // The cast assumes ResLoader returns a BitmapDrawable for this resource.
        relativeLayout.setBackgroundDrawable((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_btn_roud", 200, 80));

        LinearLayout linearLayout = new LinearLayout(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayout.addView(linearLayout);

        TextView cion = new TextView(getContext());
        LinearLayout.LayoutParams paramsCion = new LinearLayout.LayoutParams((int) GDFixHelper.getFixWidth(getContext(), 40), (int) GDFixHelper.getFixHeight(getContext(), 40));
        cion.setLayoutParams(paramsCion);
        cion.setGravity(Gravity.CENTER_VERTICAL);
        cion.setBackgroundDrawable((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_member_loginout", 40, 40));
        linearLayout.addView(cion);

        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin = (int) GDFixHelper.getFixWidth(getContext(),10);
        textView.setLayoutParams(linearLayoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextColor(Color.parseColor("#292828"));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so 33 design units are scaled to pixels, not
        // treated as sp.
        textView.setTextSize(0,GDFixHelper.getFixWidth(getContext(), 33));
        textView.setText(ResLoader.getString(getContext(), "gd_member_btn_loginout"));
        linearLayout.addView(textView);

        // UNSPECIFIED specs let the tree report its natural size; the root's own LayoutParams are
        // only read by a parent, so they do not bound this measurement.
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());
        // The cache must be built before getDrawingCache returns the rendered bitmap.
        relativeLayout.buildDrawingCache();
        return relativeLayout.getDrawingCache();
    }

    // C(x,y)点为左上角位置
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The vertical offset is scaled with the width factor, not the height factor.
        int y = (int) GDFixHelper.getFixWidth(getContext(), 20);
        // A new layout and bitmap are built on each draw call.
        canvas.drawBitmap(getMsgBitmap(), 0, y,getPaint());
    }
}

package com.gd.platform.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.util.GDBitmap;

/**
 * TextView that paints a rounded background, a left icon and a centred label. While isPaintMessage
 * is set, it also paints a red badge showing count near the top-right corner.
 */
public class MessageView extends TextView {
    private Bitmap bitmapBg;
    private Bitmap bitmapLeftMessage;
    private Bitmap bitMessageBg;
    private boolean isPaintMessage;
    private String messageStr;
    private Paint messagePaint;
    private Paint strPaint;

    private int count = 0;

    public MessageView(Context context) {
        super(context);
        init();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        messagePaint = new Paint();
        messagePaint.setTextSize(GDFixHelper.getFixWidth(getContext(), 20));
        messagePaint.setColor(Color.WHITE);

        strPaint=new Paint();
        strPaint.setTextSize(GDFixHelper.getFixWidth(getContext(), 33));
        strPaint.setColor(ResLoader.getColor(getContext(),"gd_member_user_name"));

        GDDebugSharedPreferences gdDebugSharedPreferences = new GDDebugSharedPreferences(getContext());
        // The label is chosen once, at construction, from the debug flag. Later changes to the
        // flag are not picked up.
        if(gdDebugSharedPreferences.isSDKDebug()){
            messageStr = ResLoader.getString(getContext(), "gd_debug");
        }else{
            messageStr = ResLoader.getString(getContext(), "gd_member_btn_info");
        }
        // Both the target width and height use the width factor.
        bitmapBg = GDBitmap.scaleBitmap(((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_btn_roud"))
                        .getBitmap(), GDFixHelper.getFixWidth(getContext(), 200),
                GDFixHelper.getFixWidth(getContext(), 80));

        bitMessageBg=GDBitmap.scaleBitmap(((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_point_red",40,40))
                        .getBitmap(), GDFixHelper.getFixWidth(getContext(), 40),
                GDFixHelper.getFixWidth(getContext(), 40));

        bitmapLeftMessage=GDBitmap.scaleBitmap(((BitmapDrawable) ResLoader.getDrawable(getContext(), "gd_menber_inf",40,40))
                        .getBitmap(), GDFixHelper.getFixWidth(getContext(), 40),
                GDFixHelper.getFixWidth(getContext(), 40));
    }

    public int getCount() {
        return count;
    }

    public boolean isPaintMessage() {
        return isPaintMessage;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int wi = getWidth();
        int width = (int) GDFixHelper.getFixWidth(getContext(), 200);
        int height = (int) GDFixHelper.getFixHeight(getContext(), 80);

        int y = (int) GDFixHelper.getFixWidth(getContext(), 20);
        canvas.drawBitmap(bitmapBg, 0, y, getPaint());

        // Worked example with a factor of 1: height 80 and y 20 give a midpoint of 50. With a 40
        // px icon, the icon top is 50 - 10 = 40.
        canvas.drawBitmap(bitmapLeftMessage, GDFixHelper.getFixWidth(getContext(), 8), (float) (height+y)/2-bitmapLeftMessage.getHeight()/4.0F, getPaint());

        int wide=(int)messagePaint.measureText(messageStr,0,messageStr.length());

        // Horizontal position is (width - wide) / 2, where width is the 200-unit background and
        // not the view width.
        canvas.drawText(messageStr,(width-wide)/2.0F,(float)(height+y)/2+GDBitmap.getFontHeight(strPaint)/2.0F,strPaint);

        if (isPaintMessage()) {
            int fix=(int)GDFixHelper.getFixWidth(getContext(), 10);
            // The badge is placed against the view's actual width wi, fix pixels in from the right
            // edge, at the very top.
            canvas.drawBitmap(bitMessageBg, wi-bitMessageBg.getWidth()-fix, 0, messagePaint);
            int widthStr=(int) (messagePaint.measureText(String.valueOf(getCount()),0,String.valueOf(getCount()).length()));
            // Centres the count inside the badge. Example: wi 300, fix 10, badge 40, text 12 gives
            // x = 300 - 26 - 10 = 264. The badge spans 250 to 290, so the text covers 264 to 276,
            // centred on 270.
            canvas.drawText(String.valueOf(getCount()), (float) (wi-(bitMessageBg.getWidth()+widthStr)/2f-fix), (float) (bitMessageBg.getHeight()/2f+GDBitmap.getFontHeight(messagePaint)/4.0F), messagePaint);
        }
    }

    /**
     * A positive count shows the badge; zero or a negative count hides it. setPaintMessage can
     * override this without changing count.
     */
    public void setCount(int count) {
        this.count = count;
        if (count > 0) {
            isPaintMessage = true;
        } else {
            isPaintMessage = false;
        }
        invalidate();
    }

    public void setPaintMessage(boolean paintMessage) {
        isPaintMessage = paintMessage;
        invalidate();
    }
}

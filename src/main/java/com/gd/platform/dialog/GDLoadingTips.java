/*
 * Shows a looping loading animation through static helpers. showLoading builds a new dialog on
 * each call and stores it in a static field, and cancelLoading cancels only the most recently
 * built one. onCreate assembles the animation during construction, and the field survives because
 * it has no initializer. show starts the animation after posting, and cancel stops it.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.gd.gdcore.utils.ResLoader;

/**
 * loading dialog
 */

public class GDLoadingTips extends GDBaseDialog {
    private AnimationDrawable animationDrawable;

    private ImageView gd_loading_view;

    private static GDLoadingTips instance;

    public GDLoadingTips(Context context) {
        super(context);
    }

    /**
     * Replaces any earlier instance without cancelling it.
     */
    private static GDLoadingTips newInstance(Context context) {
        instance = new GDLoadingTips(context);
        return instance;
    }

    public static void cancelLoading(){
        if (instance!=null){
            instance.cancel();
        }
    }

    public static void showLoading(Context context){
        newInstance(context).show();
    }


    @Override
    public void cancel() {
        super.cancel();
        if (animationDrawable!=null){
            animationDrawable.stop();
        }

    }

    @Override
    public void onCreate() {
        animationDrawable=new AnimationDrawable();
        // Adds frames gd_ui_loading1 to gd_ui_loading12 at 100 ms each, so one loop lasts 1.2
        // seconds; setOneShot(false) repeats it.
        for (int i=1;i<13;i++){
            animationDrawable.addFrame(ResLoader.getDrawable(context,"gd_ui_loading"+i),100);
        }
        animationDrawable.setOneShot(false);

        gd_loading_view.setImageDrawable(animationDrawable);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_loading_tips"), null);
    }

    @Override
    public void show() {
        super.show();

        if (animationDrawable!=null){
            // Starts the animation from a post on the image view, so it runs on the UI thread
            // after this call returns.
            gd_loading_view.post(new Runnable() {
                @Override
                public void run() {
                    animationDrawable.start();
                }
            });
        }
    }
}

/*
 * Base for the package's dialogs. The constructor builds the content view, wraps it in an android
 * Dialog and then lets the subclass wire it up. Subclasses supply the view in onCreateView and set
 * listeners in onCreate, and ViewUtilV2 fills their view fields before onCreate. Because all of
 * this runs inside the constructor, subclass fields set in their own constructors or initializers
 * are not yet assigned during onCreate. show and cancel change the Dialog only while the context
 * is a non-finishing Activity.
 */
package com.gd.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;

/**
 * 对话框基类.
 * 1. 初始化Dialog
 * 2. 控制dialog的显示
 */

public abstract class GDBaseDialog {
    public Context context;
    public Dialog dialog;
    protected View view;

    private final Handler handler=new Handler(Looper.getMainLooper());

    /**
     * Order matters: init needs the view built by initView, and onCreate needs both the view
     * fields and the dialog.
     */
    public GDBaseDialog(Context context){
        this.context=context;
        initView();
        init();
        onCreate();
    }

    private void initView(){
        view = onCreateView();
        ViewUtilV2.initView(this, new ViewFinder(view, context));
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public abstract void onCreate();

    public abstract  View onCreateView();

    /**
     *取消显示
     * */
    public void cancel(){
        // Does nothing when the dialog is not showing or the context is not a live Activity.
        if (dialog.isShowing() && context instanceof Activity && !((Activity) context).isFinishing()){
            dialog.cancel();
        }
    }

    /**
     * 初始化dialog
     * */
    public void init(){
        // Both overridable checks are read here, during construction, so overrides must not rely
        // on subclass fields.
        dialog=new Dialog(context, ResLoader.getStyle(context,"gd_tips_style"));
        if(isCanceledOnTouchOutside()){
            dialog.setCanceledOnTouchOutside(false);
        }
        if(isCancellable()){
            dialog.setCancelable(false);
        }

        dialog.setContentView(view);
    }

    /**
     *判断dialog是否在显示
     * */
    public boolean isShowing(){
        return dialog.isShowing();
    }

    /**
     * 显示dialog
     * */
    public void show(){
        if (dialog.isShowing()){
            return;
        }

        // Showing is posted to the main looper so show can be called off the UI thread; isShowing
        // stays false until the posted task runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(context instanceof Activity && !((Activity) context).isFinishing()){
                    dialog.show();
                }

            }
        });
    }

    /**
     * 为true时禁止点击屏幕外面取消Dialog
     * */
    public boolean isCanceledOnTouchOutside(){
        return true;
    }

    /**
     * 为true时禁止用户手动关闭Dialog
     * */
    public boolean isCancellable(){
        return true;
    }
}

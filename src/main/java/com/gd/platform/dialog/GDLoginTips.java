/*
 * Shows a loading dialog with an animated image and a title, built on its own styled Dialog
 * instead of the base one. The GDLoginLoading helper is created in onCreate, started in show and
 * stopped in cancel, so the animation runs only while the dialog is up.
 */
package com.gd.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.view.GDLoginLoading;

public class GDLoginTips extends GDBaseDialog {

    private ImageView gd_login_loading;
    private GDLoginLoading mGDLoginLoading;
    private TextView gd_loading_name;

    public GDLoginTips(Context context) {
        super(context);
    }

    @Override
    public void cancel() {
        // Stops the animation only while the dialog is still showing, and does so before the base
        // cancel hides it.
        if(mGDLoginLoading!=null && isShowing()){
            mGDLoginLoading.cancel();
        }
        super.cancel();
    }

    @Override
    public void init() {
        // Replaces the base dialog with one using the gd_login_tips_style theme. Each flag the
        // base reports as true is switched off here, and a false flag leaves the Dialog's own
        // default in place.
        dialog = new Dialog(context,ResLoader.getStyle(context,"gd_login_tips_style"));
        if(isCanceledOnTouchOutside()) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if(isCancellable()) {
            dialog.setCancelable(false);
        }
        dialog.setContentView(view);
    }

    @Override
    public void onCreate() {
        mGDLoginLoading = new GDLoginLoading(context,gd_login_loading);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context,"gd_login_tips"),null);
    }

    public GDLoginTips setTitle(String title) {
        gd_loading_name.setText(title);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if(mGDLoginLoading!=null){
            mGDLoginLoading.show();
        }
    }
}

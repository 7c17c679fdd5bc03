/*
 * Shows a two-button prompt dialog with settable text. One button reports onGameClick and the
 * other reports onReplenishmentClick to a single optional listener, and neither button closes the
 * dialog.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * 提示补货弹框，带2个按钮的
 */
public class GDReplenishmentDialog2Btn extends GDBaseDialog {
    private TextView gd_replenishment_dialog_prompt;
    private Button gd_replenishment_login_go;
    private Button gd_replenishment_now;
    private GDReplenishmentBtnListener mListener;

    public GDReplenishmentDialog2Btn(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_replenishment_dialog_2btn"), null);
    }

    @Override
    public void onCreate() {
        // Both handlers read mListener at tap time, so it can be set at any point. A null listener
        // makes each tap do nothing.
        gd_replenishment_login_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGameClick();
                }
            }
        });

        gd_replenishment_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReplenishmentClick();
                }
            }
        });
    }

    /**
     * Writes straight into the bound text view, so it must be called after the base dialog has
     * bound that view.
     */
    public void setMsg(String msg) {
        gd_replenishment_dialog_prompt.setText(msg);
    }

    public void setReplenishmentBtnListener(GDReplenishmentBtnListener l) {
        this.mListener = l;
    }

    /**
     * Callbacks are named by button: gd_replenishment_login_go maps to onGameClick, and
     * gd_replenishment_now maps to onReplenishmentClick.
     */
    public interface GDReplenishmentBtnListener {
        void onGameClick();

        void onReplenishmentClick();
    }
}

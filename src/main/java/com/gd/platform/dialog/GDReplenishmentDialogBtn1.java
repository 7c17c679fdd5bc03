/*
 * Shows the same one-button prompt as GDReplenishmentDialog1Btn, but inflated from the
 * gd_replenishment_dialog_btn1 layout. Its button forwards taps to an optional listener without
 * closing the dialog.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * 提示补货弹框，带1个按钮的
 */
public class GDReplenishmentDialogBtn1 extends GDBaseDialog {
    private TextView gd_replenishment_dialog_msg;
    private Button gd_replenishment_dialog_now;
    private GDReplenishmentBtnListener mListener;

    public GDReplenishmentDialogBtn1(Context context) {
        super(context);
    }
    @Override
    public View onCreateView() {
        return View.inflate(context, ResLoader.getLayout(context, "gd_replenishment_dialog_btn1"), null);
    }

    @Override
    public void onCreate() {
        // Taps are ignored while no listener is set, and the dialog stays open either way.
        gd_replenishment_dialog_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onReplenishmentClick();
                }
            }
        });
    }

    /**
     * The listener is only stored here and is read when the button is tapped.
     */
    public void setGDReplenishmentBtnListener(GDReplenishmentBtnListener l) {
        this.mListener = l;
    }

    /**
     * This interface is separate from the same-named one in GDReplenishmentDialog1Btn, so
     * listeners cannot be swapped between the two dialogs.
     */
    public interface GDReplenishmentBtnListener {
        void onReplenishmentClick();
    }
}

/*
 * Shows a confirm/cancel tip dialog with settable message text. Each button closes the dialog and
 * then fires its own optional listener. The setters return this, so a caller can chain the message
 * and listeners before showing the dialog.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

public class GDTestTips extends GDBaseDialog {

    private TextView gd_tips_msg;
    private Button gd_tips_cancel;
    private Button gd_tips_confirm;
    private onConfirmListener confirmListener;
    private onCancelListener cancelListener;
    /**
     * onCreateView sets this field to the inflated root view it returns.
     */
    private View view;

    public GDTestTips(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        gd_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both buttons, cancel runs before the listener, so callbacks see the dialog
                // already closed. With no listener set, a tap just closes the dialog.
                cancel();
                if(cancelListener!=null) {
                    cancelListener.onCancel();
                }
            }
        });

        gd_tips_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if(confirmListener!=null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }

    @Override
    public View onCreateView() {
        view = View.inflate(context, ResLoader.getLayout(context,"gd_tips_layout"),null);
        return view;
    }

    public GDTestTips setOnCancelListener(onCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public GDTestTips setOnConfirmListener(onConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Writes directly to the bound text view, so the base dialog must have bound that view first.
     */
    public GDTestTips setMsg(String msg) {
        gd_tips_msg.setText(msg);
        return this;
    }

    public interface onCancelListener{
        void onCancel();
    }

    public interface onConfirmListener{
        void onConfirm();
    }
}

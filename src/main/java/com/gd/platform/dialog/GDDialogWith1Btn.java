/*
 * A message dialog with one confirm button whose message and button text can be set after
 * construction. The button only calls the optional listener and does not close the dialog, so
 * closing is left to the caller.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;

/**
 * 带文字和确定按钮的dialog.
 */
public class GDDialogWith1Btn  extends GDBaseDialog {
    private TextView gd_msg;

    private Button gd_yes;
    private GDBtnClickListener mListener;

    public GDDialogWith1Btn(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        gd_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No cancel here; without a listener the click has no effect.
                if(mListener!=null){
                    mListener.onYesClick();
                }
            }
        });
    }

    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_dialog_with_1btn"), null);
    }

    /**
     * 自定义文本内容
     *
     * @param msg 文本内容
     */
    public void setMsg(String msg) {
        // gd_msg is filled during base construction, so this works any time after the constructor
        // returns.
        gd_msg.setText(msg);
    }

    public void setBtnText(String yesMsg){
        gd_yes.setText(yesMsg);
    }

    public void setBtnClickListener(GDBtnClickListener mListener) {
        this.mListener = mListener;
    }

    public interface GDBtnClickListener{
        void onYesClick();
    }
}

/*
 * Shows a non-cancelable alert dialog as soon as it is constructed. Its retry button stays
 * disabled through a 60-second countdown that shows the seconds left, then becomes enabled with
 * the retry label. Pressing it stops the timer and passes the request type given at construction
 * to the listener.
 */
package com.gd.platform.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.widget.Button;

import com.gd.gdcore.utils.ResLoader;

public class GDRetryTips
{
    private onClickListener clickListener;
    private Context context;
    private Dialog             dialog;
    /**
     * Passed back unchanged to the listener so the caller can tell which request to repeat.
     */
    private int                requestType;
    public  CountDownTimer     mCountDownTimer;
    private Button             PositiveButton;

    public interface onClickListener
    {
        public void onClick(int type);
    }

    public GDRetryTips(Context context, int requestType)
    {
        this.context = context;
        this.requestType = requestType;
        // The timer must exist before init, because init starts it.
        initTimer();
        init();
    }

    private void init()
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.create();
        dialog.setCancelable(false);
        dialog.setMessage(ResLoader.getString(context, "gd_retry_error_msg"));
        // The "0" label is overwritten by the countdown text on each tick.
        dialog.setPositiveButton("0", (dialogInterface, which) -> onRetryConfirm(this, dialogInterface, which));
        this.dialog = dialog.create();
        ((AlertDialog) this.dialog).show();
        // -1 is the AlertDialog positive-button constant; getButton only returns the button once
        // the dialog has been shown.
        PositiveButton = ((AlertDialog) this.dialog).getButton(-1);
        PositiveButton.setEnabled(false);
        mCountDownTimer.start();
    }

    private void initTimer()
    {
        mCountDownTimer = new CountDownTimer(60 * 1000, 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                PositiveButton.setText(millisUntilFinished / 1000 + "s");
            }

            public void onFinish()
            {
                PositiveButton.setEnabled(true);
                PositiveButton.setText(ResLoader.getString(context, "gd_retry_btn"));
            }
        };
    }

    public static void onRetryConfirm(GDRetryTips _this, DialogInterface dialog, int which)
    {
        if (_this.mCountDownTimer != null)
        {
            _this.mCountDownTimer.cancel();
        }
        if (_this.clickListener != null)
        {
            _this.clickListener.onClick(_this.requestType);
        }
    }

    /**
     * The listener is read when the button is pressed, so setting it after the dialog is already
     * showing still takes effect.
     */
    public GDRetryTips setClickListener(onClickListener clickListener)
    {
        this.clickListener = clickListener;
        return this;
    }
}

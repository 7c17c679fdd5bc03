/*
 * Asks the user to confirm deleting an account with cancel and delete buttons. Each button closes
 * the dialog first and then calls its optional listener; the setters return this so they can be
 * chained after construction.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.gd.gdcore.utils.ResLoader;

public class GDDeleteAccountTips extends GDBaseDialog {

    private OnDeleteListener deleteListener;
    private OnCancelListener cancelListener;

    private Button gd_tips_cancel;
    private Button gd_tips_delete;

    public GDDeleteAccountTips(Context context) {
        super(context);
    }


    @Override
    public void onCreate() {
        // Listeners are read at click time, so they can be set after onCreate has run.
        gd_tips_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });

        gd_tips_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (deleteListener != null) {
                    deleteListener.onDelete();
                }
            }
        });
    }


    @Override
    public View onCreateView() {
        return View.inflate(context,
                ResLoader.getLayout(context, "gd_delete_account_tips"), null);
    }

    /**
     * Null clears the callback, and the button still closes the dialog.
     */
    public GDDeleteAccountTips setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public GDDeleteAccountTips setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
        return this;
    }


    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDeleteListener {
        void onDelete();
    }
}

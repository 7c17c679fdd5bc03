package com.gd.platform.dialog;

import android.view.View;

/**
 * One listener class serves two buttons; kind picks which of the dialog's listener methods runs.
 */
public final class DialogBtnClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final GDDialogWith2Btn dialog;

    public DialogBtnClickListener(GDDialogWith2Btn dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
        // 0 is the "no" button. Every other value is treated as "yes".
        case 0:
           if (dialog.mListener != null) { dialog.mListener.onNoClick(); }
           break;
        default:
           if (dialog.mListener != null) { dialog.mListener.onYesClick(); }
        }

    }
}

/*
 * Forwards a compound button's checked-state change to one of two static handlers on
 * GDAdsSettingDialog, chosen by kind.
 */
package com.gd.platform.dialog;

import android.widget.CompoundButton;

public final class AdsSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final GDAdsSettingDialog dialog;


    public AdsSettingCheckListener(GDAdsSettingDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Kind 0 goes to the share-agree handler, and every other value goes to the age-over-13
        // handler.
        switch(kind) {
        case 0:
           GDAdsSettingDialog.onShareAgreeChanged(dialog, button, isChecked);
           break;
        default:
           GDAdsSettingDialog.onAgeOver13Changed(dialog, button, isChecked);
        }
    }
}

/*
 * Routes a checked-state change to one of three targets chosen by type: 0 goes to the account
 * cancellation policy screen's applyPolicyCheck, 1 to the static Chip.a, and any other value to
 * the static OpenChatInfoFragment.i.
 */
package com.gd.platform.activity;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.linecorp.linesdk.openchat.ui.OpenChatInfoFragment;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final Object target;

    public CheckedChangeListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean z) {
        int i = this.type;
        switch (i) {
            case 0:
                ((GdAccountCancellationPolicyActivity) this.target).applyPolicyCheck(view, z);
                return;
            case 1:
                Chip.a((Chip) this.target, view, z);
                return;
            // Every type other than 0 or 1 lands here, so target must then be an
            // OpenChatInfoFragment, or the cast throws.
            default:
                OpenChatInfoFragment.i((OpenChatInfoFragment) this.target, view, z);
                return;
        }
    }
}

// Stand-in for the LINE SDK's SendMessageDialog (named only by ClickRouter).
package com.linecorp.linesdk.dialog;

import android.view.View;

import com.linecorp.linesdk.dialog.internal.TargetUser;

public final class SendMessageDialog {
    public static void e(SendMessageDialog dialog, TargetUser targetUser, View view) {
    }
}

// Stand-in for the LINE SDK's OpenChatInfoFragment (named only by CheckedChangeListener).
package com.linecorp.linesdk.openchat.ui;

import android.widget.CompoundButton;

public final class OpenChatInfoFragment {
    public static void i(OpenChatInfoFragment fragment, CompoundButton button, boolean isChecked) {
    }
}

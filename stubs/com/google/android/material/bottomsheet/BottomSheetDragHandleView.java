// Stand-in for Material's BottomSheetDragHandleView (an ImageView, tied to no sheet): only its accessibility action.
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public class BottomSheetDragHandleView extends ImageView {
    public BottomSheetDragHandleView(Context context) {
        super(context);
    }

    /** The accessibility action acts as a tap on the handle; true when a click listener ran. */
    public static boolean a(BottomSheetDragHandleView handle, View view, AccessibilityViewCommand.CommandArguments arguments) {
        return handle.performClick();
    }
}

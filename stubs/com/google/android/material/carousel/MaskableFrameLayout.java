// Stand-in for Material's MaskableFrameLayout (a FrameLayout; no mask): only the draw step the callbacks run.
package com.google.android.material.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {
    public MaskableFrameLayout(Context context) {
        super(context);
    }

    /** Draws the layout onto the canvas. */
    public static void b(MaskableFrameLayout layout, Canvas canvas) {
        layout.draw(canvas);
    }
}

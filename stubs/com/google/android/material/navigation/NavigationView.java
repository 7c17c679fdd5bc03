// Stand-in for Material's NavigationView (a FrameLayout): only the draw step the callbacks run.
package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class NavigationView extends FrameLayout {
    public NavigationView(Context context) {
        super(context);
    }

    /** Draws the view onto the canvas. */
    public static void a(NavigationView view, Canvas canvas) {
        view.draw(canvas);
    }
}

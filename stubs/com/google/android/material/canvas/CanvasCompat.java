// Stand-in for Material's CanvasCompat: only its CanvasOperation callback.
package com.google.android.material.canvas;

import android.graphics.Canvas;

public class CanvasCompat {
    private CanvasCompat() {
    }

    /** A drawing step run on a canvas. */
    public interface CanvasOperation {
        void run(Canvas canvas);
    }
}

// Stand-in for an R8 API outline class placed in this package (not part of WorkManager): sets a window attribute of API 28.
package androidx.work.impl.background.systemjob;

import android.view.WindowManager;

public final class a_2 {
    private a_2() {
    }

    /** Lets the window lay out into the display cutout on the short edges (API 28+). */
    public static void q(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}

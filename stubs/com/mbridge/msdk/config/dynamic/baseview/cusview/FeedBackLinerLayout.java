// Stand-in for a Mintegral SDK internal (named only by ClickRouter).
package com.mbridge.msdk.config.dynamic.baseview.cusview;

import android.view.View;
import android.widget.RadioButton;

public final class FeedBackLinerLayout {
    public static void b(FeedBackLinerLayout layout, RadioButton button, View view) {
    }
}

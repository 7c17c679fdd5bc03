// Stand-in for Unity Ads' AndroidWebViewContainer (named only by the R8 dispatcher files); insets pass through unchanged.
package com.unity3d.ads.adplayer;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public final class AndroidWebViewContainer {
    public static WindowInsetsCompat b(AndroidWebViewContainer container, View view, WindowInsetsCompat insets) {
        return insets;
    }
}

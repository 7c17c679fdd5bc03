// Stand-in for Unity Ads' services WebView (named only by the R8 dispatcher files); insets pass through unchanged.
package com.unity3d.services.core.webview;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

public final class WebView {
    public static WindowInsetsCompat a(WebView webView, View view, WindowInsetsCompat insets) {
        return insets;
    }
}

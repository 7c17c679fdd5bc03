/*
 * Hosts the Apple sign-in page in a web view and returns the resulting user id to the caller. init
 * builds the URL from the configured login address, a client id from resources and a timestamp,
 * enables JavaScript and exposes this activity to page scripts as GDApp. The page calls
 * setAppleID, which acts only when the loaded page matches the login address in scheme, host and
 * port.
 */
package com.gd.platform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.view.GDBaseActivity;

public class GdAppleWebActivity extends GDBaseActivity {

    private WebView gd_apple_web_view;

    private String client_id;
    private String url;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while JavaScript interface calls
     * read it on a WebView background thread.
     */
    private volatile String currentPageUrl;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void init() {
        client_id = ResLoader.getString(this, "gd_signin_apple_serverce_id");
        url = GDConfig.GD_LOGIN_APPLE + "?type=app&client_id=" + client_id + "&timestamp=" + GDTimeUtil.getTimestamp();
        gd_apple_web_view.loadUrl(url);
        WebSettings webSettings = gd_apple_web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        gd_apple_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                currentPageUrl = pageUrl;
                super.onPageStarted(view, pageUrl, favicon);
            }
        });
        gd_apple_web_view.addJavascriptInterface(this, "GDApp");

    }

    @Override
    public void bindListener() {
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @JavascriptInterface
    public void setAppleID(String userId,String paramCmd, String paramValue)
    {
        // A call from any other origin is ignored, and the screen stays open.
        if (!isSameOrigin(GDConfig.GD_LOGIN_APPLE, currentPageUrl)) {
            return;
        }
        // A user id returns RESULT_OK with the id under "userId". Without one, the command and
        // value are toasted and no result is set. Either way the screen closes.
        if (null != userId) {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("userId", userId));
            GDDebug.debug(getActivity(),userId);
        } else {
            showToast(paramCmd + " " + paramValue);
        }
        finish();
    }

    /**
     * A null on either side fails. Scheme and host are compared ignoring case and ports exactly;
     * getPort gives -1 when no port is written, so a URL without a port does not match the same
     * URL with an explicit :443.
     */
    private static boolean isSameOrigin(String expected, String actual) {
        if (expected == null || actual == null) {
            return false;
        }
        Uri a = Uri.parse(expected);
        Uri b = Uri.parse(actual);
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }
}

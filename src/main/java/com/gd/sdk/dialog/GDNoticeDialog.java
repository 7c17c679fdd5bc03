/*
 * Shows the configured notice page in a WebView inside a dialog sized by device type. onCreate
 * sizes the window, sets up the header with only the close button visible, and builds the WebView
 * in code; showNotice then loads the notice URL and shows the dialog. Closing destroys the
 * WebView, cancels the dialog and notifies the GDNoticeCloseListener given at construction.
 */
package com.gd.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdcore.view.GDFixView;
import com.gd.gdlib.GDLib;
import com.gd.platform.dialog.GDBaseDialog;

/**
 * 公告弹窗 gd_notice_dialog.xml
 */
public class GDNoticeDialog extends GDBaseDialog {

    private TextView gd_header_title;
    private Button gd_header_back;
    private Button gd_header_close;
    private GDFixRelativeLayout gd_webview_layout;

    private WebView mWebview;
    /**
     * Called on every close; it is dereferenced without a null check, so the constructor must
     * receive a non-null listener.
     */
    private final GDNoticeCloseListener gdNoticeCloseListener;
    public interface GDNoticeCloseListener{
        void onNoticeClose();
    }

    public GDNoticeDialog(Activity activity, GDNoticeCloseListener gdNoticeCloseListener) {
        super(activity);
        this.gdNoticeCloseListener = gdNoticeCloseListener;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Pads get 980 design units per side and other devices 1020, each converted to pixels by
        // GDFixHelper for width and height separately.
        if (GDFixView.getInstance().getViewConfig(context).isPad()) {
            params.width = (int) GDFixHelper.getFixWidth(context, 980);
            params.height = (int) GDFixHelper.getFixHeight(context, 980);
        } else {
            params.width = (int) GDFixHelper.getFixWidth(context, 1020);
            params.height = (int) GDFixHelper.getFixHeight(context, 1020);
        }
        window.setAttributes(params);
        gd_header_title.setText(ResLoader.getString(context, "gd_notice_title"));
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        // 设置关闭事件
        gd_header_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WebView is torn down in order: child views removed, destroyed, detached from
                // its layout, then the field is nulled so a second click skips this block.
                if (mWebview != null) {
                    mWebview.removeAllViews();
                    mWebview.destroy();
                    gd_webview_layout.removeView(mWebview);
                    mWebview = null;
                }
                // The dialog is cancelled before the listener runs, so the listener sees it
                // already dismissed.
                cancel();
                gdNoticeCloseListener.onNoticeClose();
            }
        });

        // The WebView is created here rather than in the layout, so it exists only after onCreate
        // has run.
        mWebview = new WebView(context);
        gd_webview_layout.addView(mWebview);
        WebSettings webSettings = mWebview.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Returning true after loading the URL keeps each clicked link inside this WebView instead
        // of handing it to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            // 链接在当前WebView中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public View onCreateView() {
        // The layout is looked up by resource name through ResLoader, not by a generated id.
        return View.inflate(context, ResLoader.getLayout(context, "gd_notice_dialog"), null);
    }

    /**
     * Needs onCreate to have run and no close since then, because mWebview is null before creation
     * and after closing. Each call reloads the URL, and the cache is bypassed.
     */
    public void showNotice() {
        mWebview.loadUrl(GDLib.getInstance().getConfigSP(context).getNoticeUrl());
        show();
    }
}

/*
 * Hosts a web payment page in a WebView and passes its results to the SDK controller. init reads
 * the URL, a JavaScript bridge name and an optional serialized pay item from the intent, sets up
 * the WebView and loads the page with a language parameter appended. The page calls back through
 * the @JavascriptInterface methods on this activity: notify events mark the page as entered, start
 * the store billing flow or report a purchase result through handlerResult. checkInitStatus
 * combines enterPage, set by the bridge, with pageFinished, set by WebPayClient, to hide the
 * progress bar, or to switch to BillingServices for a pmtty 3 item when the page gives no sign
 * within 500 ms. Closing goes through a confirm dialog, and onDestroy reports to the controller
 * unless the billing flow took over.
 */
package com.gd.sdk.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.WebPayResultBean;
import com.gd.sdk.util.GDController;
import com.gd.sdk.util.IXBEVELConfig;
import com.gd.sdk.util.GDUtil;

import java.util.HashMap;
import java.util.Objects;

public class GdWPActivity extends GDBaseActivity {

    private static final String TAG = "IXBEVEL_WEBVIEW";

    // UI
    private ImageButton gd_iv_close;
    private Button gd_header_close, gd_header_back;
    private WebView gd_third_webview;
    private ProgressBar progress_bar;
    private View w_p_bar;

    // Others
    private boolean enterPage = false;
    /**
     * Set once by WebPayClient.onPageFinished, and only when a bridge name was passed in.
     */
    private boolean pageFinished = false;
    /**
     * Parsed from the itemInfo extra only when no URL extra is given; otherwise it stays null.
     */
    private GDGpPayItem mPayItem;
    private CountDownTimer mCountDownTimer;/// To Do function On pageFinished Delay.
    /**
     * Cleared when the user picks the store purchase. While it is true, onDestroy reports code 30
     * to the controller.
     */
    private boolean mWebPayFlag = true;
    /**
     * True when the intent had no jsInterface extra. The bridge is then registered as IxbeVelCall,
     * the progress bar is hidden at once, and onPageFinished skips its check.
     */
    private boolean mIsJsInterfaceNull;
    /**
     * Keeps load error dialogs from stacking when several main frame errors arrive.
     */
    private boolean mLoadErrorDialogShowing = false;
    private String mLastLoadErrorMessage;

    /**
     * Joins the trimmed description, the URL and the error code on separate lines. A URL longer
     * than 120 characters is cut to its first 117 plus three dots: a 200 character URL becomes
     * exactly 120. A blank description makes the message start with the newline before URL.
     */
    private String buildLoadErrorMessage(WebResourceRequest request, int errorCode, CharSequence description) {
        StringBuilder message = new StringBuilder();
        String desc = description == null ? "" : description.toString().trim();
        if (!desc.isEmpty()) {
            message.append(desc);
        }
        Uri url = request.getUrl();
        if (url != null) {
            String urlText = url.toString();
            if (urlText.length() > 120) {
                urlText = urlText.substring(0, 117) + "...";
            }
            message.append("\nURL: ").append(urlText);
        }
        message.append("\nCode: ").append(errorCode);
        return message.toString();
    }

    /**
     * To Do function On pageFinished Delay.
     */
    private void checkInitStatus() {
        // Both flags set means the page announced itself after loading, so the bar goes at once.
        if (enterPage && pageFinished) {
            progress_bar.setVisibility(View.GONE);
        } else if (pageFinished) {
            // The page has loaded but not yet announced itself. Poll every 100 ms for up to 500 ms
            // and hide the bar as soon as enterPage turns true.
            mCountDownTimer = new CountDownTimer(500, 100) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Log.d(TAG, "onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
                    if (enterPage) {
                        progress_bar.setVisibility(View.GONE);
                        // Cancelling keeps onFinish from running, so the fallback below does not
                        // fire once the page has entered.
                        mCountDownTimer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "onFinish() called");
                    if (!enterPage) {
                        // No enter-page event within 500 ms: a pmtty 3 item moves to the billing
                        // flow and closes this page, while any other item just hides the bar.
                        if (mPayItem.pmtty == 3) {
                            v3Pay();
                        } else {
                            progress_bar.setVisibility(View.GONE);
                        }
                    }
                }
            };

            mCountDownTimer.start();
        } else if (enterPage) {
            Log.i(TAG, "checkInitStatus: pageFinished=false.");
        }
    }

    @Override
    public void requestSuccess(GData data) {

    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        // Orientation values 0 and 6 turn full screen off, and 1 and 7 turn it on. Any other value
        // lets GDUtil.isScreenChange decide.
        int orientation = IXBEVELConfig.getInstance(getActivity()).getOrientation();
        switch (orientation) {
            case 0:
            case 6:
                setFullScreen(false);
                break;
            case 1:
                setFullScreen(true);
                break;
            case 7:
                setFullScreen(true);
                break;
            default:
                setFullScreen(!GDUtil.isScreenChange(this));
                break;
        }
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.VISIBLE);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Intent i = getIntent();
        String url = i.getStringExtra("URL");
        String jsInterface = i.getStringExtra("jsInterface");
        String itemInfo = i.getStringExtra("itemInfo");
        // The pay item is parsed only when no direct URL was given. Its pmttrdlk then becomes the
        // page URL, and pmtty 2 calls singlePayWebStartLog.
        if (url == null && itemInfo != null) {
            mPayItem = JSON.parseObject(itemInfo, GDGpPayItem.class);
            url = mPayItem.pmttrdlk;
            if (mPayItem.pmtty == 2) {
                singlePayWebStartLog();
            }
        }
        mIsJsInterfaceNull = jsInterface == null;
        GDDebug.debug(this, "WebPayUrl = {" + url + "},jsInterface={" + (mIsJsInterfaceNull ? "null" : jsInterface) + "}");
        if (mIsJsInterfaceNull) {
            progress_bar.setVisibility(View.GONE);
        }
        gd_third_webview.setWebViewClient(new WebPayClient());
        gd_third_webview.setWebChromeClient(new WebPayChromeClient());

        // The activity itself is the bridge object, so every @JavascriptInterface method below can
        // be called from the page under this name.
        gd_third_webview.addJavascriptInterface(this, mIsJsInterfaceNull ? "IxbeVelCall" : Objects.requireNonNull(jsInterface));

        // No cache, and cleared history, form data and cache, so each payment starts from a fresh
        // page.
        gd_third_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        gd_third_webview.clearHistory();
        gd_third_webview.clearFormData();
        gd_third_webview.clearCache(true);
        gd_third_webview.requestFocus(View.FOCUS_DOWN);
        gd_third_webview.requestFocusFromTouch();
        gd_third_webview.getSettings().setBuiltInZoomControls(false);
        gd_third_webview.setVerticalScrollBarEnabled(false);
        gd_third_webview.setHorizontalScrollBarEnabled(false);
        gd_third_webview.getSettings().setJavaScriptEnabled(true);
        gd_third_webview.getSettings().setDomStorageEnabled(true);

        // Consuming long clicks skips the WebView's default long-press handling, such as text
        // selection.
        gd_third_webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        if (url != null) {
            // Appends the language as a query parameter; for example, a URL ending in ?id=1 with
            // language en ends in ?id=1&language=en.
            url = url + "&language=" + GDUtil.getLanguage(this);
            GDDebug.debug(getActivity(), "GdWPActivity,loadUrl:" + url);
            gd_third_webview.loadUrl(url);
        }
    }

    /**
     * Passes this activity in a map to the controller's ad handler with code 17. Called when a
     * pmtty 2 item opens and when the page reports a partner purchase click.
     */
    private void singlePayWebStartLog() {
        HashMap<String, Object> datas = new HashMap<>();
        datas.put("context", this);
        GDController.getInstance().handlerAD(this, 17, datas);
    }

    /**
     * Serializes the pay item to JSON under GDGpPayItem in a map stored as PROXY_INTENT_DATA. Then
     * starts BillingServices with it and closes this page without a transition animation.
     */
    private void v3Pay() {
        HashMap<String, Object> proxyMap = new HashMap<>();
        proxyMap.put("GDGpPayItem", JSON.toJSONString(mPayItem));
        Intent intent = new Intent(getActivity(), BillingServices.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROXY_INTENT_DATA", proxyMap);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 通知支付结果
     *
     * @param epoint 点数
     * @param result 结果 true：成功 false：失败
     */
    private void handlerResult(int epoint, boolean result) {
        // Sends the controller, with code 19, a JSON object holding point and state; for example,
        // point 100 with state true for a success.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("point", epoint);
        map.put("state", result);
        String jsonResult = JSON.toJSONString(map);
        GDController.getInstance().handlerResult(19, jsonResult);
    }

    @Override
    public void bindListener() {
        this.setOnClick(gd_header_close, gd_header_back, gd_iv_close);
    }

    /**
     * init hides the back header button, so only the two close controls are handled.
     */
    @Override
    public void onClick(View v) {
        if (v == gd_iv_close || v == gd_header_close) {
            showCloseDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and asks to close only at its start.
        if (gd_third_webview.canGoBack()) {
            gd_third_webview.goBack();
        } else {
            showCloseDialog();
        }
    }

    /**
     * 关闭 web页面。
     */
    @JavascriptInterface
    public void close() {
        this.finish();
    }

    /**
     * 网页事件回调
     */
    @JavascriptInterface
    public void notify(String eventName, String eventValue) {
        Log.i(TAG, "notify() called with: eventName = [" + eventName + "], eventValue = [" + eventValue + "]");
        // An empty value goes to the one-argument form, so enter-page and click events work from
        // either signature.
        if (eventValue.isEmpty()) {
            notify(eventName);
        } else if ("pch-result".equals(eventName)) {
            WebPayResultBean webPayResultBean = JSON.parseObject(eventValue, WebPayResultBean.class);
            WebPayResultBean.OrderBean data = webPayResultBean.data;
            // With data, the purchase is reported to GDAD and to the controller (code 18), then
            // success is sent with the returned epoint. Without data, failure is sent with 0
            // points.
            if (data != null) {
                GDAD.adPurchaseEvent(this, data.orderid, data.currency, String.valueOf(data.amount), mPayItem.getGameItemId());
                HashMap<String, Object> datas = new HashMap<>();
                datas.put("context", this);
                GDController.getInstance().handlerAD(this, 18, datas);
                handlerResult(webPayResultBean.data.epoint, true);
            } else {
                handlerResult(0, false);
            }
        }
    }

    /**
     * 网页事件回调
     */
    @JavascriptInterface
    public void notify(String eventName) {
        Log.i(TAG, "notify() called with: eventName = [" + eventName + "]");
        // Unknown event names are ignored.
        switch (eventName) {
            case "enter-page":
                enterPage = true;
                // Bridge calls arrive on a background thread; the progress bar is hidden on the main one.
                runOnUiThread(this::checkInitStatus);
                break;
            case "user-click-partner-pch":
                singlePayWebStartLog();
                break;
            case "user-click-origin-pch":
                // Clearing the flag keeps onDestroy from reporting code 30 after v3Pay finishes
                // this page.
                mWebPayFlag = false;
                v3Pay();
                break;
        }
    }

    /**
     * 关闭该web页面。
     */
    @JavascriptInterface
    public void CloseWebview() {
        this.finish();
    }

    /**
     * 回传支付结果。
     */
    @JavascriptInterface
    public void SendPayResult(int point) {
        // Passes the point count and two empty strings to GDAD.adPurchaseEvent, then sends success
        // for those points.
        GDAD.adPurchaseEvent(this, point, "", "");
        handlerResult(point, true);
    }

    /**
     * Handles page load completion, load errors and links the WebView should not open itself.
     */
    public class WebPayClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs only on the first finished load, and only when a bridge name was passed in;
            // later reloads and redirects do not check again.
            if (!mIsJsInterfaceNull && !GdWPActivity.this.pageFinished) {
                Log.d(TAG, "onPageFinished() called with: view = [" + view + "], url = [" + url + "]");
                GdWPActivity.this.pageFinished = true;
                GdWPActivity.this.checkInitStatus();
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int errorCode = error.getErrorCode();
            CharSequence description = error.getDescription();
            Log.e(TAG, String.format("onReceivedError: url={%s}\nerrorCode={%s}\nmessage={%s}",
                    request.getUrl(), errorCode, description));
            // Only main frame failures open the dialog; failed subresources such as images or
            // scripts are only logged.
            if (request.isForMainFrame()) {
                showLoadErrorDialog(buildLoadErrorMessage(request, errorCode, description));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "shouldOverrideUrlLoading: " + url);

            // Web links stay in the WebView, and any other scheme goes to the system as a view
            // intent.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            }

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
                // The toast is posted to the view so it runs on the view's thread. If no app
                // handles the URL, startActivity throws and the not installed toast is posted
                // instead.
                view.post(new WebPayToastRunnable(this, 0));
            } catch (Exception e) {
                Log.e(TAG, "shouldOverrideUrlLoading: ", e);
                view.post(new WebPayToastRunnable(this, 1));
            }
            // Returning true stops the WebView from loading the non-web URL itself.
            return true;
        }

        void showOpeningAppToast() {
            Toast.makeText(getApplication(), "Opening App...", Toast.LENGTH_LONG).show();
        }

        void showAppNotInstalledToast() {
            Toast.makeText(getApplication(), "App is not installed.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Adds nothing to the default WebChromeClient.
     */
    public static class WebPayChromeClient extends WebChromeClient {

    }

    /**
     * Confirming finishes the activity, which leads to onDestroy and its result report. Cancelling
     * only dismisses the dialog.
     */
    private void showCloseDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(ResLoader.getString(this, "gd_pay_cancel"));
        dialog.setPositiveButton(ResLoader.getString(this, "gd_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                GdWPActivity.this.finish();
            }
        });
        dialog.setNegativeButton(ResLoader.getString(this, "gd_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }

    private void showLoadErrorDialog(String message) {
        // Shows one error dialog at a time, and none while finishing, so repeated errors during a
        // failed load do not stack.
        if (mLoadErrorDialogShowing || isFinishing()) {
            return;
        }
        mLoadErrorDialogShowing = true;
        mLastLoadErrorMessage = message;
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(ResLoader.getString(this, "gd_pay_load_web_error"));
        dialog.setMessage(mLastLoadErrorMessage);
        dialog.setPositiveButton(ResLoader.getString(this, "gd_retry"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Retry clears the guard before reloading, so an error from the reload can open a
                // new dialog.
                mLoadErrorDialogShowing = false;
                mLastLoadErrorMessage = null;
                gd_third_webview.reload();
            }
        });
        dialog.setNegativeButton(ResLoader.getString(this, "gd_cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // Any dismissal, including the automatic one after either button, resets the guard.
        dialog.setOnDismissListener(d -> {
            mLoadErrorDialogShowing = false;
            mLastLoadErrorMessage = null;
        });
        dialog.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCountDownTimer = null;
        // Releases the WebView. The report below runs only when the billing flow did not take
        // over.
        gd_third_webview.destroy();
        gd_third_webview = null;
        if (mWebPayFlag) {
            GDController.getInstance().handlerResult(30, null);
        }
    }
}

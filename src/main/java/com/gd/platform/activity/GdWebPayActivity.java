/*
 * Hosts a payment web page in a WebView built at runtime, and exposes this activity to the page's
 * script under the name in the jsInterface extra, or IxbeVelCall by default. Through that bridge
 * the page can close the screen, or report a top-up, which is sent to handlerCallback as JSON with
 * request type 19. It can also ask for an SMS, optionally after a confirm dialog. SendSMS stores
 * the page's callback name, send() dispatches the text with broadcast PendingIntents, and
 * SmsReceiver answers by running callBack(200) or callBack(300) in the page. Links with the start
 * URL's host stay in the view; sms links and other hosts are handed to the system.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.SystemApiHelper;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.util.IXBEVELConfig;

import java.util.HashMap;
import java.util.List;

/**
* WebView加载WEB页面的充值界面
*/
@Deprecated
public class GdWebPayActivity extends GDBaseActivity  {

    /**
     * init registers one instance for the send action and one for the delivery action, but
     * onReceive acts only on the send action, so delivery broadcasts are ignored.
     */
    public class SmsReceiver extends BroadcastReceiver {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
                try {
                    StringBuilder sb = new StringBuilder();
                    sb.append("javascript:").append(callBack);
                    // RESULT_OK runs callBack(200) in the page. Any other result runs
                    // callBack(300) only while flag is set, so at most one failure is reported per
                    // send() call. Success is not limited this way: a message split into three
                    // parts can produce three 200 calls.
                    switch (getResultCode()) {
                        case Activity.RESULT_OK:
                            gd_web_pay.loadUrl(sb.append("(200)").toString());
                            break;
                        default:
                            if(flag){
                                gd_web_pay.loadUrl(sb.append("(300)").toString());
                                flag = false;
                            }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }
        }

    }

    /**
     * Removes child views, destroys the WebView, detaches it from its layout and nulls the field,
     * so a second call does nothing. Both callers finish the activity right after, because
     * gd_web_pay is null from here on.
     */
    public void destroyWebView(){
        if(gd_web_pay != null){
            gd_web_pay.removeAllViews();
            gd_web_pay.destroy();
            gd_web_pay_layout.removeView(gd_web_pay);
            gd_web_pay = null;
        }
    }

    //发送信息的广播接收者
    private SmsReceiver itDeliver;
    /**
     * Two receivers share one class, told apart only by the IntentFilter each is registered with.
     */
    private SmsReceiver isSend;
    //发送信息接收状态
    private IntentFilter itDeliverif;
    private IntentFilter isSendif;
    //发送信息的Action
    public String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
    /**
     * These action strings link the intents in send(), the filters in init() and the check in
     * SmsReceiver; changing one without the others stops the results from arriving.
     */
    public String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

    /**
     * Name of the page's script function. SendSMS sets it at the end of every call, and
     * SmsReceiver builds its javascript: URL from it.
     */
    private String callBack;
    private GDFixRelativeLayout gd_header_layout;
    private Button gd_header_close;
    private Button gd_header_back;
    private GDFixRelativeLayout gd_web_pay_layout;
    private WebView gd_web_pay;
    /**
     * Set by send() and cleared after the first failure is reported, so failure callbacks are
     * limited to one per send.
     */
    private boolean flag = false;

    @Override
    public int getScreenOrientation() {
        return IXBEVELConfig.getInstance(this).getOrientationPay();
    }


    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void requestSuccess(GData data) {

    }

    /**
     * 发送短信方法
     *
     * @param phone   电话号码
     * @param message 信息
     */
    private void send(String phone, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        Intent sendIntent = new Intent(SMS_SEND_ACTIOIN);
        Intent deliveryIntent = new Intent(SMS_DELIVERED_ACTION);
        // The request code is the current time in milliseconds, cut down to an int. The send and
        // delivery intents differ by action, so they stay apart even when both get the same code.
        PendingIntent sendPI = PendingIntent.getBroadcast(getApplicationContext(),
                (int) System.currentTimeMillis(), sendIntent, 67108864);
        PendingIntent deliverPI = PendingIntent.getBroadcast(getApplicationContext(),
                (int) System.currentTimeMillis(), deliveryIntent, 67108864);
        // Texts over 70 characters, the length of one SMS in the 16-bit character encoding, are
        // split with divideMessage. Each part is sent with the same two PendingIntents, so the
        // receiver may fire once per part.
        if (message.length() > 70) {
            List<String> contents = smsManager.divideMessage(message);
            for (String sms : contents) {
                smsManager.sendTextMessage(phone, null, sms, sendPI, deliverPI);
            }
        } else {
            smsManager.sendTextMessage(phone, null, message, sendPI, deliverPI);
        }
        // Arms the one-time failure callback in SmsReceiver.
        flag = true;
    }

    /**
     * 关闭Activity
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

    /**
     * 关闭Activity
     */
    @JavascriptInterface
    public void CloseWebview() {
        // Does the same as close(); the page may call either name.
        finish();
    }

    /**
     * 充值成功方法
     *
     * @param point 点数
     */
    @JavascriptInterface
    public void SendPayResult(int point) {
        // The page gets no direct reply. The map {point, state=true} is turned into JSON and
        // passed to handlerCallback with type 19; for example, point 500 gives the keys point=500
        // and state=true.
        HashMap<String, Object> responseData = new HashMap<>();
        responseData.put("point", point);
        responseData.put("state", true);
        handlerCallback(19, JSON.toJSONString(responseData));
    }

    /**
     * SendSms功能
     *
     * @param phone        电话号码
     * @param message      短信内容
     * @param tipMessage   提示内容
     * @param javaCallback 回调方法
     */
    @JavascriptInterface
    public void SendSMS(final String phone, final String message, final String tipMessage, final String javaCallback) {
        // A non-empty tipMessage first shows a dialog. Its positive button sends the text, and its
        // negative button runs javaCallback(400) in the page without sending. An empty tipMessage
        // sends at once.
        if (!tipMessage.isEmpty()) {
            // Bridge calls arrive on a background thread; the dialog is made on the main one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog dialog = new AlertDialog.Builder(GdWebPayActivity.this)
                            .setTitle(ResLoader.getString(getActivity(), "gd_pay_title"))
                            .setMessage(tipMessage)
                            .setIcon(ResLoader.getDrawableId(getActivity(), "eff_logo"))
                            .setPositiveButton(ResLoader.getString(getActivity(), "gd_gp_pay_list_error_retry"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    send(phone, message);
                                }
                            })
                            .setNegativeButton(ResLoader.getString(getActivity(), "gd_cancel"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            gd_web_pay.loadUrl("javascript:" + javaCallback + "(400)");
                                        }
                                    });
                                }
                            }).create();
                    dialog.show();
                }
            });
        } else {
            send(phone, message);
        }
        // Stored on both paths, so the receiver's later 200 or 300 goes to the callback named in
        // the most recent SendSMS.
        callBack = javaCallback;
    }

    @Override
    public void requestFail(GData data) {

    }

    @Override
    public void init() {
        // The url extra is used twice: as the first page loaded, and in WebPayClient as the only
        // host allowed to stay inside the view.
        String url = getIntent().getStringExtra("url");
        String jsInterface = getIntent().getStringExtra("jsInterface");
        GDDebug.debug(getActivity(), "GdWebPayActivity,url=" + url + ",jsInterface=" + (jsInterface == null ? "null" : jsInterface));
        // Built in code and added to gd_web_pay_layout, which lets destroyWebView remove and
        // destroy it.
        gd_web_pay = new WebView(getActivity());
        this.gd_web_pay_layout.addView(gd_web_pay);
        gd_web_pay.setWebViewClient(new WebPayClient());
        gd_web_pay.setWebChromeClient(new WebPayChromeClient());
        gd_web_pay.addJavascriptInterface(this, (jsInterface == null ? "IxbeVelCall" : jsInterface));
        // No caching, plus cleared history, form data and cache, so each open starts without
        // earlier state.
        gd_web_pay.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        gd_web_pay.clearHistory();
        gd_web_pay.clearFormData();
        gd_web_pay.clearCache(true);
        gd_web_pay.requestFocus(View.FOCUS_DOWN);
        gd_web_pay.requestFocusFromTouch();
        gd_web_pay.getSettings().setBuiltInZoomControls(false);
        gd_web_pay.setVerticalScrollBarEnabled(false);
        gd_web_pay.setHorizontalScrollBarEnabled(false);
        gd_web_pay.getSettings().setDomStorageEnabled(true);
        // Returning true consumes long presses, so the WebView's own long-press handling never
        // runs.
        gd_web_pay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Script must be enabled for the page to reach the bridge added above.
        gd_web_pay.getSettings().setJavaScriptEnabled(true);
        gd_header_back.setVisibility(View.GONE);
        gd_header_close.setVisibility(View.VISIBLE);
        // Taps on the close button go to onClick.
        gd_header_close.setOnClickListener(this);
        gd_header_layout.setBackground(ResLoader.getDrawable(getActivity(), "gd_header_bg_full"));
        gd_web_pay_layout.setBackground(ResLoader.getDrawable(getActivity(), "gd_bg_full"));
        //广播接受者
        isSend = new SmsReceiver();
        itDeliver = new SmsReceiver();
        //intentfilter对象
        isSendif = new IntentFilter(SMS_SEND_ACTIOIN);
        itDeliverif = new IntentFilter(SMS_DELIVERED_ACTION);
        //注册广播
        // From Android 14 a receiver without an exported flag is refused, so from Android 13 it is
        // registered as not exported, as GdReplenishmentDetailActivity does; the SMS results come
        // from this app's own PendingIntents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            SystemApiHelper.registerReceiver(this, isSend, isSendif);
            SystemApiHelper.registerReceiver(this, itDeliver, itDeliverif);
        } else {
            registerReceiver(isSend, isSendif);//发送广播
            registerReceiver(itDeliver, itDeliverif);//返回接收状态
        }
        // The page loads only after both receivers are registered.
        gd_web_pay.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history. With none left it calls finish() and then falls
        // through to the default case, so super.onKeyDown still receives the back key.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                if (gd_web_pay.canGoBack()) {
                    gd_web_pay.goBack();
                    return true;
                } else {
                    finish();
                }
            }
            default: {
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling, then destroys the WebView and finishes.
        super.onBackPressed();
        destroyWebView();
        getActivity().finish();
    }


    @Override
    public void onClick(View v) {
        // The header close button tears down the WebView before finishing.
        if (v == gd_header_close) {
            destroyWebView();
            getActivity().finish();
        }
    }

    public class WebPayClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs that start with sms go to the system messaging app through ACTION_SENDTO, with
            // no transition animation.
            if (url.startsWith("sms")) {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(it);
                overridePendingTransition(0, 0);
            } else if (Uri.parse(url).getHost() != null && Uri.parse(url).getHost().equals(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                view.loadUrl(url);
            } else {
                // Other origins open outside this view, so only the pay page's origin gets the bridge.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Always true, because every branch has already dealt with the URL itself.
            return true;
        }
    }

    /**
     * Empty subclass; its only effect is that the WebView has a WebChromeClient set.
     */
    public static class WebPayChromeClient extends WebChromeClient {
    }

}

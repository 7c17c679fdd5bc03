/*
 * Opens the WhatsApp login screen for result with the given phone, then turns the returned intent
 * into an openId or a failure callback. whatsAppLogin must run first, since it sets the listener
 * that onActivityResult calls without a null check.
 */
package com.gd.platform.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDConfig;

/**
 * WhatsApp登录抽取类
 */
public class GDWhatsAppLogin {
    private static final String TAG = "GDWhatsAppLogin";

    private WhatsAppLoginListener mListener;

    public static final int WHATSAPP_LOGIN_REQUEST_CODE = 205;

    public interface WhatsAppLoginListener {
        void onWhatsApp(String data);
        void onWhatsAppFail(String errorMsg);
    }

    @SuppressLint({"ShowToast", "DefaultLocale"})
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Success needs both the request code and RESULT_OK. Anything else, including other
        // requests' results, is reported as a failure with text such as "0:data null.".
        if (requestCode == WHATSAPP_LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            String openId = intent.getStringExtra("openId");
            mListener.onWhatsApp(openId);
        } else {
            Log.d(TAG, String.format("onActivityResult() called with: requestCode = [%s], resultCode = [%s], data = [%s]", requestCode, resultCode, intent).toString());
            mListener.onWhatsAppFail(String.format("%d:%s", resultCode, (intent != null) ? intent.toString() : "data null."));
            GDConfig.isLoginView = false;
        }
    }

    public void whatsAppLogin(Activity activity, String phone, WhatsAppLoginListener listener) {
        mListener = listener;
        Intent intent = new Intent(activity, GdWhatsappLoginActivity.class);
        // The phone value is sent under the extra key "type".
        intent.putExtra("type", phone);
        GDPluginActivityHelper.startActivityForResult(activity, intent, WHATSAPP_LOGIN_REQUEST_CODE);
    }
}

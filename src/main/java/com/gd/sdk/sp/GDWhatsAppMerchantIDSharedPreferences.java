/*
 * Holds one string in a private preferences file; instances opened with any Context read and write
 * the same stored value.
 */
package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The WhatsApp business id from the config response, used to open the WhatsApp login chat.
 */
public class GDWhatsAppMerchantIDSharedPreferences {

    private static final String FILE_NAME = "gd_whatsapp_merchant_sp";
    private static final String KEY = "bussinessId";

    private final SharedPreferences mSharedPreferences;

    public GDWhatsAppMerchantIDSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getWhatsappMerchantId() {
        // Returns an empty string, not null, when nothing was saved, so callers can test isEmpty
        // without a null check.
        return mSharedPreferences.getString(KEY, "");
    }

    public void setWhatsappMerchantId(String value) {
        mSharedPreferences.edit().putString(KEY, value).apply();
    }
}

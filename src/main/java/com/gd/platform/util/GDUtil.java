/*
 * Collects SDK helpers: Base64 and fastjson conversions, endpoint and document URL lookups from
 * GDConfig, device and signing-certificate fingerprints, mappings between login type names and
 * numeric codes, and small UI and locale changes. Each URL getter calls GDDomains.setUrl(context)
 * before it reads its GDConfig field. getSiteCode, getThirdType and setLoginTypeIcon share one
 * numbering of third-party logins, 0 to 5.
 */
package com.gd.platform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GDUtil {


    /**
     * base64对字符串加密
     * @param str
     * @return
     */
    public static String base64Encode(String str) {
        // Encodes the bytes in the platform default charset; Base64.DEFAULT inserts line breaks,
        // and each + is then replaced by its percent-encoded form %2B.
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT)).replace("+", "%2B");
    }
    /**
     * base64对字符串进行解密
     * @param basestr
     * @return
     */
    public static String base64Decode(String basestr) {
        // Any decoding failure is printed and gives "", so "" also stands for invalid input.
        String str = "";
        try {
            str = new String(Base64.decode(basestr.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String toExtraJson(Object extra)
    {
        return JSON.toJSON(extra).toString();
    }

    public static String toExtraJsonWithEnumToString(Object extra)
    {
        // WriteEnumUsingToString makes enums serialise through toString() rather than their name.
        return JSON.toJSONString(extra, SerializerFeature.WriteEnumUsingToString);
    }


    public static String getADUrl(Context context) {
        GDDomains.setUrl(context);
        return GDConfig.GD_ADV_START;
    }

    public static Map<String, String> getAndroidEmulatorData(Context context) {
        Map<String, String> mResult = new HashMap<>();

        // No value is null: androidIMEI is always "", and androidBuildDetails joins seven Build
        // fields with " , " and lowercases them.
        final String serial = android.os.Build.SERIAL;

        String imei = "";
        String networkOperator;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        networkOperator = telephonyManager.getNetworkOperatorName();

        final String fingerPrint = Build.FINGERPRINT + " , " + Build.DEVICE + " , " + Build.MODEL +
                " , " + Build.BRAND + " , " + Build.PRODUCT + " , " + Build.MANUFACTURER + " , " + Build.HARDWARE;

        final String finalBuildDetails = fingerPrint.toLowerCase();

        mResult.put("androidSerial", serial == null ? "" : serial);
        mResult.put("androidIMEI", imei == null ? "" : imei);
        mResult.put("androidNetworkOperator", networkOperator == null ? "" : networkOperator);
        mResult.put("androidBuildDetails", finalBuildDetails);

        return mResult;
    }

    public static String getCSF(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        // Returns null when the package lookup or the SHA1 algorithm is unavailable.
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("IXBEVEL", "getCSF: ", e);
            return null;
        }
        // Only the first signature is used; the SHA-1 digest of its certificate becomes uppercase
        // hex pairs joined by colons, 59 characters for 20 bytes.
        Signature[] signatures = packageInfo.signatures;
        byte[] cert = signatures[0].toByteArray();
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            Log.e("IXBEVEL", "getCSF: ", e);
            return null;
        }
        byte[] publicKey = md.digest(cert);
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < publicKey.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps a leading zero: byte 0x0A
            // gives 266, "10a", then "0a"; byte -1 gives 511, "1ff", then "ff".
            String appendString = Integer.toString((publicKey[i] & 0xff) + 0x100, 16).substring(1);
            hexString.append(appendString);
            if(i<publicKey.length-1){
                hexString.append(":");
            }
        }
        String csf = hexString.toString().toUpperCase();
        GDDebug.debug(context,"getCSF:"+csf);
        return csf;
    }

    public static String getErrorLogUrl(Context context) {
        GDDomains.setUrl(context);
        return GDConfig.ERR_LOG_URL;
    }

    public static String getLogUrl(Context context) {
        GDDomains.setUrl(context);
        return GDConfig.EVENT_LOG_URL;
    }

    public static String getPrivacy(String lang) {
        // Matching ignores case, so "ZH_cn" selects the TW page; all three Chinese locales share
        // it and any other value falls back to EN. lang must be non-null.
        if (lang.equalsIgnoreCase("zh_CN")||lang.equalsIgnoreCase("zh_TW")||lang.equalsIgnoreCase("zh_HK")){
            return GDConfig.PRIVACY_TW;
        }else if (lang.equalsIgnoreCase("th_TH")){
            return GDConfig.PRIVACY_TH;
        }else  if (lang.equalsIgnoreCase("ko_KR")){
            return GDConfig.PRIVACY_KR;
        }
        return GDConfig.PRIVACY_EN;
    }

    public static String getServiceterms(String lang) {
        // Same locale rules as getPrivacy.
        if (lang.equalsIgnoreCase("zh_CN")||lang.equalsIgnoreCase("zh_TW")||lang.equalsIgnoreCase("zh_HK")){
            return GDConfig.SERVICE_TERMS_TW;
        }else if (lang.equalsIgnoreCase("th_TH")){
            return GDConfig.SERVICE_TERMS_TH;
        }else if (lang.equalsIgnoreCase("ko_KR")){
            return GDConfig.SERVICE_TERMS_KR;
        }
        return GDConfig.SERVICE_TERMS_EN;
    }

    public static String getSiteCode(int thirdType) {
        // Codes 0 to 5 map to login sites; -1, which getThirdType returns for "account", maps to
        // "unknown" rather than back to "account".
        if (thirdType == 0) {
            return "fb";
        } else if (thirdType == 1) {
            return "line";
        } else if (thirdType == 2) {
            return "google";
        } else if (thirdType == 3) {
            return "twitter";
        } else if (thirdType == 4) {
            return "apple";
        } else if (thirdType == 5) {
            return "whatsapp";
        } else {
            return "unknown";
        }
    }

    public static String getSiteName(String userType) {
        // Each recognised type, including "tourist", comes back unchanged and anything else
        // becomes "account"; a null userType throws NullPointerException in the switch.
        switch (userType) {
            case "account":
                return userType;
            case "fb":
                return userType;
            case "line":
                return userType;
            case "google":
                return userType;
            case "twitter":
                return userType;
            case "apple":
                return userType;
            case "whatsapp":
                return userType;
            case "tourist":
                return userType;
            default:
                return "account";
        }
    }

    public static String getSuratcara(String localLanguage) {
        // Same locale rules as getPrivacy.
        if (localLanguage.equalsIgnoreCase("zh_CN")||localLanguage.equalsIgnoreCase("zh_TW")||localLanguage.equalsIgnoreCase("zh_HK")){
            return GDConfig.SURAT_CARA_TW;
        }else if (localLanguage.equalsIgnoreCase("th_TH")){
            return GDConfig.SURAT_CARA_TH;
        }else if (localLanguage.equalsIgnoreCase("ko_KR")){
            return GDConfig.SURAT_CARA_KR;
        }

        return GDConfig.SURAT_CARA_EN;
    }

    public static int getThirdType(String userType) {
        // Inverse of getSiteCode for 0 to 5, so getThirdType("google") is 2 and getSiteCode(2) is
        // "google"; "account", "tourist" and unknown types all give -1.
        switch (userType) {
            case "account":
                return -1;
            case "fb":
                return 0;
            case "line":
                return 1;
            case "google":
                return 2;
            case "twitter":
                return 3;
            case "apple":
                return 4;
            case "whatsapp":
                return 5;
            default:
                return -1;
        }
    }

    public static void hideSoftInput(Context context, View editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that holds editText, found through the view's window
        // token.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void setLanguage(Resources resource, Locale local) {
        // Sets the locale on this Resources object's configuration and applies it with
        // updateConfiguration, so later lookups through it use local.
        Configuration configuration = resource.getConfiguration();
        DisplayMetrics dm = resource.getDisplayMetrics();
        configuration.locale = local;

        resource.updateConfiguration(configuration, dm);
    }

    public static void setLoginTypeIcon(int canLoginType, ImageView imageView, int lastLoginType) {
        // canLoginType 1 picks an icon by lastLoginType using the getSiteCode numbering, with the
        // trial icon for any other value; 2 shows the trial bitmap; 3 and 4 share one icon; any
        // other value leaves imageView unchanged.
        if (canLoginType == 1) {
            String logoutID;
            if (lastLoginType == 0) {
                logoutID = "gd_login_type_facebook";
            } else if (lastLoginType == 1) {
                logoutID = "gd_login_type_line";
            } else if (lastLoginType == 2) {
                logoutID = "gd_login_type_google";
            } else if (lastLoginType == 3) {
                logoutID = "gd_login_type_twitter";
            } else if (lastLoginType == 4) {
                logoutID = "gd_login_type_apple";
            } else if (lastLoginType == 5) {
                logoutID = "gd_login_type_whatsapp";
            } else {
                logoutID = "gd_login_type_trial";
            }
            imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(), logoutID));
        } else if (canLoginType == 2) {
            imageView.setImageBitmap(GDBitmap.getTrialBitmap(imageView.getContext()));
        } else if (canLoginType == 3 || canLoginType == 4) {
            String logoutID = "gd_login_type_gamedreamer";
            imageView.setImageDrawable(ResLoader.getDrawable(imageView.getContext(), logoutID));
        }
    }

    public static String toJson(Object... parameter) {
        Map<String, Object> map = new HashMap<>();
        for (Object o : parameter) {
            // Keys are lowercased simple class names, so toJson("a", 5) gives keys "string" and
            // "integer"; a later argument of the same class replaces an earlier one, and a null
            // argument throws NullPointerException.
            map.put(o.getClass().getSimpleName().toLowerCase(), o);
        }
        return JSON.toJSON(map).toString();
    }

    public static String toExtraJson(String key,Object value)
    {
        Map<String,Object> map = new HashMap<>();
        map.put(key,value);
        return JSON.toJSON(map).toString();
    }
}

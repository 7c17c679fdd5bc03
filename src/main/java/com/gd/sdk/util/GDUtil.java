/*
 * Static helpers for the SDK: hex encoding, fastjson serialization, regex checks, language
 * resolution and switching, a first-install flag, screen orientation and network codes. Language
 * code reads the switch and stored languages from GDLib's config preferences. When neither is set,
 * it falls back to the device default locale, narrowed to a fixed supported set. setLanguage
 * applies the chosen locale to the context's Resources, and setSwitchLanguage stores an override
 * before calling it. isFirstInstall and setInstalledState share one static preferences instance,
 * so the flag is read first and then saved.
 */
package com.gd.sdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.gd.gdlib.GDLib;
import com.gd.sdk.sp.GDFirstOpenSharedPreferences;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class GDUtil {
	 /**
	  * Encodes each byte as two uppercase hex digits, high nibble first; {0x0A, 0x3C} gives
	  * "0A3C", an empty array gives "", and null throws.
	  */
	 public static String byteArrayToHex(byte[] bytes) {
		        char[] hexArray = "0123456789ABCDEF".toCharArray();
		        char[] hexChars = new char[bytes.length * 2];
		        int v;
		        for (int j = 0, i = 0; j < bytes.length; j++) {
		            // Bytes are signed, so masking is needed: -1 becomes 255 ("FF"); without it, v
		            // >>> 4 would produce an index far outside the 16-entry table.
		            v = bytes[j] & 0xFF;
		            hexChars[i++] = hexArray[v >>>4];
		            hexChars[i++] = hexArray[v & 0x0F];
		        }
		        return new String(hexChars);
		    }
	 /**
	  * Set by isFirstInstall and consumed, then cleared, by setInstalledState, so both calls save
	  * through the same instance.
	  */
	 private static GDFirstOpenSharedPreferences sSharePreferences = null;
	 
	 public static String toExtraJson(Object obj){
			String res=JSON.toJSON(obj).toString();
			return res;
			
		}	 
	 /**
	  * WriteEnumUsingToString writes enum values through toString() instead of name().
	  */
	 public static String toExtraJsonWithEnumToString(Object obj){
		 return JSON.toJSONString(obj, SerializerFeature.WriteEnumUsingToString);		 
	 }
	 
	 /**
	  * Pattern.matches needs the whole input to match and compiles the regex on each call; "\\d+"
	  * matches "123" but not "a123".
	  */
	 public static boolean patternMatches(String regex, String input) {
		    return Pattern.matches(regex, input);
	 }
	 /**
	  * Wraps one pair in a JSON object, e.g. ("lang", "en_US") gives {"lang":"en_US"}.
	  */
	 public static String toExtraJson(String key,Object value){
			Map<String,Object> map=new HashMap<String,Object>();
				map.put(key, value);
				return JSON.toJSON(map).toString();
			
		}
	 /**
	  * A stored config language always wins. Otherwise the device locale is reduced to
	  * language_country, and any result outside the six listed codes becomes en_US. Unlike
	  * setLanguage, ja_JP is not in this list, so a Japanese locale resolves to en_US here.
	  */
	 public static String getLanguage(Context mContext)
	 {
		 String result=null;
		 result=GDLib.getInstance().getConfigSP(mContext).getLanguage();
		 if(result==null)
		 {
			 String lo=Locale.getDefault().toString();
			 // Locale.toString can carry script or variant parts, e.g. "zh_CN_#Hans", so only the
			 // first two pieces are rebuilt into "zh_CN".
			 String[] langAndCoun=lo.split("_");
			 if(langAndCoun.length>1){
				 String lan=langAndCoun[0];
				 String coun=langAndCoun[1];
				 lo=lan+"_"+coun;
				 // Hong Kong Chinese is served by the zh_TW strings.
				 if(lo.equalsIgnoreCase("zh_HK")){
					 lo="zh_TW";
				 }
				 if(lo.equalsIgnoreCase("zh_CN")||lo.equalsIgnoreCase("zh_TW")||lo.equalsIgnoreCase("en_US")
						 ||lo.equalsIgnoreCase("ko_KR")||lo.equalsIgnoreCase("th_TH")||lo.equalsIgnoreCase("id_ID"))
				 {
					 result=lo;
					 return result;
				 }
				 result="en_US";
			 }else {
			      if(langAndCoun[0].equalsIgnoreCase("en_US".split("_")[0])){
					 result="en_US";
				 }else if(langAndCoun[0].equalsIgnoreCase("ko_KR".split("_")[0])){
					 result="ko_KR";
				 }else if(langAndCoun[0].equalsIgnoreCase("th_TH".split("_")[0])){
					 result="th_TH";
				 }else if(langAndCoun[0].equalsIgnoreCase("id_ID".split("_")[0])){
					 result="id_ID";
				 }else if(langAndCoun[0].equalsIgnoreCase("zh_CN".split("_")[0])){
					 result="zh_CN";
				 }
				 else {
					  result="en_US";
				 }
				 
			 }
		 }
		 return result;	 
	 }
	public static String getSwitchLanguage(Context context){
		return GDLib.getInstance().getConfigSP(context).getSwitchLanguage();
	}
	/**
	 * Builds a fresh preferences object on every call and caches it in the static field so a later
	 * setInstalledState saves through it; the initial true is always overwritten.
	 */
	public static boolean isFirstInstall(Context context){	
		    boolean first=true;
	         sSharePreferences=new GDFirstOpenSharedPreferences(context);
	         first=sSharePreferences.getIsFirstOpen();
	         return first;
	}
	
	/**
	 * Persists the installed state either way: through the instance cached by isFirstInstall,
	 * which is then dropped, or through a new one if none is cached.
	 */
	public static void setInstalledState (Context context) {
		if (sSharePreferences != null) {
			sSharePreferences.save();
			sSharePreferences = null;
		} else {
			GDFirstOpenSharedPreferences sharePreferences = new GDFirstOpenSharedPreferences(context);
			sharePreferences.save();
		}
	}
	/**
	 * Returns true only for landscape; portrait, square and undefined orientations all give false.
	 */
	public static boolean isScreenChange(Context context) {  
	    Configuration mConfiguper = context.getResources().getConfiguration(); //获取设置的配置信息  
	    int ori = mConfiguper.orientation; //获取屏幕方向  
	    if (ori == Configuration.ORIENTATION_LANDSCAPE) {  
	      return true;
	    } else if (ori == Configuration.ORIENTATION_PORTRAIT) {  
	       return false;
	    }  
	    return false;  
	}
	
	/**
	 * Priority: a non-empty switch language, then the stored config language, then the device
	 * locale. In the locale fallback, ja_JP is also accepted.
	 */
	public static void setLanguage (Context context) {
		String language = getSwitchLanguage(context);
		if (language == null || language.isEmpty()) {
			language = GDLib.getInstance().getConfigSP(context).getLanguage();
		}
		
		if (language == null) {
			String lo=Locale.getDefault().toString();
			 String[] langAndCoun=lo.split("_");
			 if(langAndCoun.length>1){
				 String lan=langAndCoun[0];
				 String coun=langAndCoun[1];
				 lo=lan+"_"+coun;
				 if(lo.equalsIgnoreCase("zh_HK")){
					 lo="zh_TW";
				 }
				 if(lo.equalsIgnoreCase("zh_CN")||lo.equalsIgnoreCase("zh_TW")||lo.equalsIgnoreCase("en_US")
						 ||lo.equalsIgnoreCase("ko_KR")||lo.equalsIgnoreCase("th_TH")||lo.equalsIgnoreCase("id_ID")
						 ||lo.equalsIgnoreCase("ja_JP"))
				 {
					 language=lo;
				 }else {
					 language="en_US";
				 }
			 }else {
			      if(langAndCoun[0].equalsIgnoreCase("en_US".split("_")[0])){
					 language="en_US";
				 }else if(langAndCoun[0].equalsIgnoreCase("ko_KR".split("_")[0])){
					 language="ko_KR";
				 }else if(langAndCoun[0].equalsIgnoreCase("th_TH".split("_")[0])){
					 language="th_TH";
				 }else if(langAndCoun[0].equalsIgnoreCase("id_ID".split("_")[0])){
					 language="id_ID";
				 }else if(langAndCoun[0].equalsIgnoreCase("zh_CN".split("_")[0])){
					 language="zh_CN";
				 }else if(langAndCoun[0].equalsIgnoreCase("ja_JP".split("_")[0])){
					 language="ja_JP";
				 }else {
					  language="en_US";
				 }}
		}
		
		Locale targetLocale;
		// "zh_TW" becomes Locale("zh", "TW"); a code with no underscore, such as "ja", becomes a
		// language-only Locale.
		String [] split = language.split("_");
		if (split.length > 1) {
			targetLocale = new Locale(split[0], split[1]);
		}
		else {
			targetLocale = new Locale(split[0]);
		}
		
		Resources resources = context.getResources();
		// A new Configuration carrying only the target locale is applied with the current display
		// metrics, so strings resolve in that language afterwards.
		Configuration config = new Configuration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = targetLocale;
		resources.updateConfiguration(config, dm);
	}
	
	/**
	 * setLanguage reads the switch language first, so the stored value takes effect at once. Null
	 * or empty falls back to the config language or the locale.
	 */
	public static void setSwitchLanguage (Context context, String language) {
		GDLib.getInstance().getConfigSP(context).setSwitchLanguage(language);
		setLanguage(context);
	}
	// Maps the active connection to the SDK's network code; -1 when no network is available.
	public static int getNetworkType(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo=cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isAvailable()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Mobile subtypes not listed here, including unknown ones, fall through to 99.
				switch (networkInfo.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
					return 52;
				case TelephonyManager.NETWORK_TYPE_EDGE:
					return 53;
				case TelephonyManager.NETWORK_TYPE_UMTS:
					return 60;
				case TelephonyManager.NETWORK_TYPE_CDMA:
					return 54;
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
					return 61;
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
					return 62;
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					return 59;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
					return 64;
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					return 65;
				case TelephonyManager.NETWORK_TYPE_HSPA:
					return 66;
				case TelephonyManager.NETWORK_TYPE_IDEN:
					return 55;
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					return 63;
				case TelephonyManager.NETWORK_TYPE_LTE:
					return 70;
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					return 71;
				case TelephonyManager.NETWORK_TYPE_HSPAP:
					return 67;
				default:
					return 99;
				}
			}
			// Wi-Fi, Ethernet and WiMAX all report the same code, 50; dummy and any other
			// connection type report 99.
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return 50;
			}
			if (networkInfo.getType() == ConnectivityManager.TYPE_DUMMY) {
				return 99;
			}
			if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
				return 50;
			}
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
				return 50;
			}
			return 99;
		}
		return -1;
	}
}

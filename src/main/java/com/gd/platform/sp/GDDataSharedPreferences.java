/*
 * Keeps one JSON string under coinDataMap in the private file CoinDataMapFile. save overwrites it
 * synchronously with commit. get parses the string back into a new map that holds only gdOrderId
 * and sv.
 */
package com.gd.platform.sp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GDDataSharedPreferences {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String KEY = "coinDataMap";

	public GDDataSharedPreferences(Context context) {
		sp = context.getSharedPreferences("CoinDataMapFile",Context.MODE_PRIVATE);
		// One editor is created here and reused by every save.
		editor = sp.edit();
	}

	public void save(String data) {
		editor.putString(KEY, data);
		editor.commit();
		
	}

	public Map<String, String> get() {
    	String strData = sp.getString(KEY, null);
    	if(strData == null){
    		// Null is returned when nothing has been saved; it is also returned when parsing fails
    		// or either key is missing, since getString then throws.
    		return null;
    	}else{
    		try {
    			JSONObject dataVo = new JSONObject(strData);
    			Map<String, String> dataMap = new HashMap<String, String>();
    			dataMap.put("gdOrderId", dataVo.getString("gdOrderId"));
    			dataMap.put("sv", dataVo.getString("sv"));
    			return dataMap;
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return null;
		
	}

}

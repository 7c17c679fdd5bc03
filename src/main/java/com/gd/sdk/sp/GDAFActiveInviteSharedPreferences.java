package com.gd.sdk.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gd.sdk.appsflyer.dto.CacheBean;

import java.util.HashMap;

/**
 * The AppsFlyer invite events still being called back or rewarded, stored as one JSON map keyed
 * by each bean's event key. Every call reads or writes the stored map afresh.
 */
public class GDAFActiveInviteSharedPreferences {

    private static final String FILE_NAME = "gd_af_active_invite_sp";
    private static final String CACHE_MAP = "cache_map";

    private final SharedPreferences mSharedPreferences;

    public GDAFActiveInviteSharedPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Never null: an empty map when nothing is stored or the stored text does not parse.
     */
    public HashMap<String, CacheBean> getCacheMap() {
        String json = mSharedPreferences.getString(CACHE_MAP, null);
        if (json != null) {
            try {
                HashMap<String, CacheBean> map = JSON.parseObject(json, new TypeReference<HashMap<String, CacheBean>>() {
                });
                if (map != null) {
                    return map;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new HashMap<>();
    }

    /**
     * Adds the bean, or replaces the one stored under the same event key.
     */
    public void saveCacheBeanToMap(CacheBean cacheBean) {
        HashMap<String, CacheBean> map = getCacheMap();
        map.put(cacheBean.mEventKey, cacheBean);
        mSharedPreferences.edit().putString(CACHE_MAP, JSON.toJSONString(map)).apply();
    }
}

/*
 * Builds a flat map of log fields by chaining setters on one instance. setData turns any object
 * into JSON text with fastjson under the "imei" key, and toImeiMap does that in one call and
 * returns the map.
 */
package com.gd.platform.pay.billingv3.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class LogModel {

    private HashMap<String, Object> map;

    public LogModel() {
        map = new HashMap<>();
    }

    public static Map<String, Object> toImeiMap(Map<String, ?> inpuMap) {

        return new LogModel().setData(inpuMap).getMap();
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    public LogModel setData(Object data) {

        // Each call replaces the earlier "imei" value. The map holds the JSON string, so later
        // changes to data are not reflected.
        map.put("imei",JSON.toJSONString(data));

        return this;
    }

    public LogModel setGDOrder(String orderId){
        map.put("gdOrderid",orderId);
        return this;
    }

    public LogModel setGPOrder(String orderId){
        map.put("gpOrderid",orderId);
        return this;
    }
}

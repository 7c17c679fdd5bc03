/*
 * Holds the settings of one POST request: target URL and id, headers and body fields, the response
 * class and flags read elsewhere. Every field is set through a constructor or a setter and
 * returned unchanged, with no checks.
 */
package com.gd.gdcore.core;

import java.util.HashMap;

public class GDPostBean {

    private String url;

    private int urlid;

    private int retryCount;

    private HashMap<String, String> bodyMap;

    private HashMap<String, String> headerMap;

    private Class clazz;

    private Object obj;

    private boolean isNative = false;

    /**
     * Defaults to 30000 unless setTime changes it.
     */
    private int time = 30000;

    /**
     * Starts true, as do isHandlerService, isShowLoading and isShowErrorToast. isNative and
     * showRetry start false.
     */
    private boolean isHandlerError = true;

    private boolean showRetry = false;

    private boolean isHandlerService = true;

    private boolean isShowLoading = true;

    private boolean isShowErrorToast = true;

    /**
     * Kept apart from bodyMap and set only through setData.
     */
    private HashMap<String, Object> data;

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public Class getClazz() {
        return clazz;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public Object getObj() {
        return obj;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public int getUrlid() {
        return urlid;
    }

    public boolean isHandlerError() {
        return isHandlerError;
    }

    public boolean isHandlerService() {
        return isHandlerService;
    }

    public boolean isNative() {
        return isNative;
    }

    public boolean isShowErrorToast() {
        return isShowErrorToast;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public boolean isShowRetry() {
        return showRetry;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public void setHandlerError(boolean isHandlerError) {
        this.isHandlerError = isHandlerError;
    }

    public void setHandlerService(boolean isHandlerService) {
        this.isHandlerService = isHandlerService;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setShowErrorToast(boolean isShowErrorToast) {
        this.isShowErrorToast = isShowErrorToast;
    }

    public void setShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlid(int urlid) {
        this.urlid = urlid;
    }

    public GDPostBean() {
        super();
    }

    public GDPostBean(String url, int urlid) {
        super();
        this.url = url;
        this.urlid = urlid;
    }

    /**
     * Constructors chain: each calls the next simpler one and then sets its own extra field.
     */
    public GDPostBean(String url, int urlid, HashMap<String, String> bodyMap) {
        this(url, urlid);
        this.bodyMap = bodyMap;
    }

    public GDPostBean(String url, int urlid, HashMap<String, String> bodyMap, Class<?> clazz) {
        this(url, urlid, bodyMap);
        this.clazz = clazz;
    }

    /**
     * The header map comes before the body map here. The overload with a Class in the fourth
     * position sets clazz instead, and headerMap stays null.
     */
    public GDPostBean(String url, int urlid, HashMap<String, String> headerMap, HashMap<String, String> bodyMap) {
        this(url, urlid, bodyMap);
        this.headerMap = headerMap;
    }

}

/*
 * Carries the result of a request: a success flag, a message, a request type and two maps of
 * values. Both constructors set message to "" so it is never null by default, while the maps stay
 * null unless set.
 */
package com.gd.gdcore.core;

import java.io.Serializable;
import java.util.Map;

/**
 * 请求后返回的通信信息
 */
public class GData implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, Object> data;

    //是否请求成功下载数据正确
    private boolean isSuccess;

    //请求类型
	private int requestType;

    private String message;

    /**
     * Not set by either constructor and not included in toString.
     */
    private Map<String, Object> transData;

    // 默认 请求网络失败
    public GData() {
        isSuccess = false;
        message = "";
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getRequestType() {
        return requestType;
    }

    public Map<String, Object> getTransData() {
        return transData;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setTransData(Map<String, Object> transData) {
        this.transData = transData;
    }

    @Override
    public String toString() {
        return "GData{" +
                "data=" + data +
                ", isSuccess=" + isSuccess +
                ", requestType=" + requestType +
                ", message='" + message + '\'' +
                '}';
    }


    /**
     * Unlike the no-argument constructor, isSuccess here comes from the caller; transData stays
     * null.
     */
    public GData(int requestType, Map<String, Object> data, boolean isSuccess) {
        this.message = "";
        this.requestType = requestType;
        this.data = data;
        this.isSuccess = isSuccess;
    }


}

package com.gd.platform.pay.billingv3.listener;

/**
 * Result of reporting a finished purchase to the platform pay server.
 */
public interface PlatformPayListener {
    /**
     * @param json the result map as JSON: point, state and, on failure, errorMessage
     */
    void onSuccess(String json);

    void onFail(String msg);
}

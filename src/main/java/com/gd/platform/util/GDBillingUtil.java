/*
 * Turns Play Billing integer codes into readable labels for logging. One method maps billing
 * response codes and the other maps purchase states. Both are pure static lookups with no shared
 * state, so they can be called in any order from any thread.
 */
package com.gd.platform.util;

import android.annotation.SuppressLint;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

public class GDBillingUtil {

    /**
     * Suppresses the lint warning for String.format without an explicit Locale, which is used only
     * in the default branch below.
     */
    @SuppressLint("DefaultLocale")
    public static String getBillingResponseMessageWithCode(int code) {
        String msg;
        switch (code) {
            // Each known code yields its constant name followed by a number in parentheses, and
            // that number is written into the literal rather than computed from the code.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                msg = "FEATURE_NOT_SUPPORTED(-2)";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                msg = "SERVICE_DISCONNECTED(-1)";
                break;
            case BillingClient.BillingResponseCode.OK:
                msg = "OK(0)";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                msg = "USER_CANCELED(1)";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                msg = "SERVICE_UNAVAILABLE(2)";
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                msg = "BILLING_UNAVAILABLE(3)";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                msg = "ITEM_UNAVAILABLE(4)";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                msg = "DEVELOPER_ERROR(5)";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                msg = "ERROR(6)";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                msg = "ITEM_ALREADY_OWNED(7)";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                msg = "ITEM_NOT_OWNED(8)";
                break;
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                msg = "SERVICE_TIMEOUT(-3)";
                break;
            case BillingClient.BillingResponseCode.NETWORK_ERROR:
                msg = "NETWORK_ERROR(12)";
                break;
            default:
                // Codes not matched above keep their value in the text, so a code of 99 becomes
                // "unknown message(99)".
                msg = String.format("unknown message(%d)", code);
                break;
        }
        return msg;
    }

    /**
     * The annotation limits callers to PurchaseState constants at lint time, but any int still
     * compiles and reaches the default branch.
     */
    public static String getPurchaseStateMsgWithCode(@Purchase.PurchaseState int purchaseState) {
        String state;
        switch (purchaseState) {
            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                state = "Purchase.PurchaseState.UNSPECIFIED_STATE";
                break;
            case Purchase.PurchaseState.PURCHASED:
                state = "Purchase.PurchaseState.PURCHASED";
                break;
            case Purchase.PurchaseState.PENDING:
                state = "Purchase.PurchaseState.PENDING";
                break;
            // Unlike the response-code method, unmatched states leave out the numeric value, so
            // every unknown state produces the same text.
            default:
                state = "unknown purchaseState";
        }
        return state;
    }
}

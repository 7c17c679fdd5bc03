package com.gd.platform.pay.billingv3.listener;

import com.android.billingclient.api.Purchase;
import java.util.List;

/**
 * Owned pre-registration reward purchases found on Google Play; never called with an empty list.
 */
public interface GoogleRegisterQueryListener {
    void onRegisterQuery(List<Purchase> purchases);
}

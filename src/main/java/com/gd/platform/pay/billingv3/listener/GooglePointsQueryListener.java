package com.gd.platform.pay.billingv3.listener;

import com.android.billingclient.api.Purchase;
import java.util.List;

/**
 * Owned point-reward purchases found on Google Play; never called with an empty list.
 */
public interface GooglePointsQueryListener {
    void onPointsQuery(List<Purchase> purchases);
}

package com.gd.sdk.listener;

import java.util.HashMap;

/**
 * Result of the localized price query.
 */
public interface GamedreamerLocalInfoListener {
    /**
     * @param localInfo prices keyed by the platform amount, each a map of price, amount and currency
     */
    void onLocalInfo(HashMap<String, Object> localInfo);

    void onFail(String msg);
}

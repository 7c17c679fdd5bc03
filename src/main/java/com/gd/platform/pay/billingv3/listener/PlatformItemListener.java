package com.gd.platform.pay.billingv3.listener;

import com.gd.gdlib.dto.GDGpPayItem;
import java.util.List;

/**
 * Result of fetching the platform items of a purchase.
 */
public interface PlatformItemListener {
    void onPlatformItem(List<GDGpPayItem> items);

    void onPlatformItemError(String msg);
}

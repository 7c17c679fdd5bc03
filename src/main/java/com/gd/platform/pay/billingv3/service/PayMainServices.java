/*
 * Entry activity for paying for one product item. It checks the item id, server and role, asks the
 * platform for the item, then routes the payment by the item's pmtty. Types 2 and 3 are handed
 * back as JSON through handlerCallback with operations 28 and 29, and every other type starts
 * BillingServices with the item JSON. On each route the activity finishes once the next step has
 * been started; request errors show a tip whose confirmation finishes it.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.core.GData;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.dialog.GDLoadingTips;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.pay.billingv3.listener.PlatformItemListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDTip;

import java.util.HashMap;
import java.util.List;

public class PayMainServices extends GDBaseActivity {

    private String proItemId;
    private GDLoadingTips loadingTips;
    private Activity activity;
    private String extendData;

    /**
     * Serializes the item with fastjson and passes it on under the given operation code; the
     * caller finishes the activity afterwards.
     */
    private void webPay(int operation, GDGpPayItem gpPayItem) {
        String gpPayItemJsonStr = JSON.toJSONString(gpPayItem);
        handlerCallback(operation, gpPayItemJsonStr);
    }

    @Override
    public void init() {
        activity = getActivity();
        loadingTips = new GDLoadingTips(activity);
        Bundle bundle1 = getIntent().getExtras();
        HashMap<String, Object> mapData = (HashMap<String, Object>) bundle1.getSerializable("PROXY_INTENT_DATA");
        // The key is proItemid; extend_data is optional, and extendData stays null when it is
        // absent.
        if (mapData.containsKey("proItemid")) {
            proItemId = (String) mapData.get("proItemid");
        }
        GDDebug.debug(activity, "proItemid:" + proItemId);
        if (mapData.containsKey("extend_data")) {
            extendData = (String) mapData.get("extend_data");
        }
        // Each missing prerequisite stops init with its own code before any request is sent: 313
        // for the item id, 310 for the server, 311 for the role.
        if (TextUtils.isEmpty(proItemId)) {
            showParamsError("proItemId is null", 313);
            return;
        }
        GDServerInfo serverInfo = GDAppInfo.getInstance().getServer(activity);
        if (serverInfo == null) {
            showParamsError("server is null", 310);
            return;
        }
        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(activity);
        if (roleIdInfo == null) {
            showParamsError("role is null", 311);
            return;
        }

        // Records the single-pay call and its parameters in the debug preferences.
        new GDDebugSharedPreferences(getActivity()).addRequiredMethod(GDDebugSharedPreferences.GD_SINGLE_PAY,
                GDDebugSharedPreferences.GD_SINGLE_PAY_EXPLAIN,
                "{proItemId:" + proItemId + ", serverCode:" + serverInfo.getServercode() + ", roleId:" + roleIdInfo.getRoleId() + "}");

        HashMap map = new HashMap();
        map.put("proItemId", proItemId);
        PayRequestManager.getInstance(activity)
                .handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PURCHASE_ITEM, new LogModel().setData(map));
        //向服務器請求支付項對象
        loadingTips.show();
        PayRequestManager.getInstance(activity).getItemData(proItemId, extendData, new PlatformItemListener() {
            @Override
            public void onPlatformItem(List<GDGpPayItem> gdItems) {
                loadingTips.cancel();
                // Only the first item is used. An empty list shows an error tip that finishes the
                // activity.
                if (gdItems == null || gdItems.isEmpty()) {
                    showErrorTips("item is null");
                    return;
                }
                GDGpPayItem gpPayItem = gdItems.get(0);
                // Non-empty extend data from the intent replaces whatever the server item carries;
                // null or empty leaves the item's own value.
                if (extendData != null && !extendData.isEmpty()) {
                    gpPayItem.setExtendData(extendData);
                }
                // pmtty selects the route; any value other than 2 or 3 falls through to Google
                // billing.
                int payType = gpPayItem.pmtty;
                switch (payType) {

                    case 2:
                        webPay(28, gpPayItem);
                        finish();
                        break;
                    case 3:
                        webPay(29, gpPayItem);
                        finish();
                        break;
                    default: // Google支付
                        HashMap maps = new HashMap();
                        // The key and bundle name must match what BillingServices.init reads:
                        // GDGpPayItem inside PROXY_INTENT_DATA.
                        maps.put("GDGpPayItem", JSON.toJSONString(gpPayItem));
                        Intent new_intent = new Intent(getActivity(), BillingServices.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PROXY_INTENT_DATA", maps);
                        new_intent.putExtras(bundle);
                        startActivity(new_intent);
                        finish();
                }
            }

            @Override
            public void onPlatformItemError(String msg) {
                loadingTips.cancel();
                showErrorTips(msg);
            }
        });
    }

    /**
     * Confirming finishes the host activity; unlike the BillingServices version, it runs no
     * replenishment query and sends no game failure callback.
     */
    public void showErrorTips(String msg) {
        new GDTip(activity).setMessageStr(msg)
                .setOnSingleListener("gd_confirm", new GDTip.SingleListener() {
                    @Override
                    public void onPositive() {
                        getActivity().finish();
                    }
                }).show();
    }

    @Override
    public void requestSuccess(GData o) {

    }

    @Override
    public void requestFail(GData o) {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Claims pre-registration rewards for a game role on a background IntentService. startAction packs
 * the user id, server code and role id into an Intent, onHandleIntent copies them into fields, and
 * handleAction queries owned in-app purchases. Each purchase whose first product id ends with
 * ".reg" is sent to PayRequestManager.preRegRewards, with this service as listener, and logged as
 * a pre-registration event. When the server reports success, onResult consumes the purchase token
 * through BillingClientManager. The fields are set before the query because its callback reads
 * serverCode and roleId.
 */
package com.gd.platform.pay.billingv3.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.gd.platform.constant.GDEventTypeNum;
import com.gd.platform.pay.billingv3.listener.GoogleRegisterQueryListener;
import com.gd.platform.pay.billingv3.listener.PlatformPreRegistrationRewardsListener;
import com.gd.platform.pay.billingv3.util.LogModel;
import com.gd.platform.util.GDBillingUtil;
import com.gd.platform.util.GDLog;

import java.util.HashMap;
import java.util.List;

public class PreRegistrationRewardsService extends IntentService implements GoogleRegisterQueryListener, PlatformPreRegistrationRewardsListener {


    /**
     * Action string that onHandleIntent requires; intents carrying any other action are ignored.
     */
    private static final String ACTION_FOO = "com.gd.platform.pay.billingv3.service.action.FOO";

    private static final String EXTRA_PARAM_USER_ID = "com.gd.platform.pay.billingv3.service.extra.PARAM1";
    private static final String EXTRA_PARAM_SERVER_CODE = "com.gd.platform.pay.billingv3.service.extra.PARAM2";
    private static final String EXTRA_PARAM_ROLE_ID = "com.gd.platform.pay.billingv3.service.extra.PARAM3";

    private String userId;
    private String serverCode;
    private String roleId;

    public PreRegistrationRewardsService() {
        super("PreRegistrationRewardsService");
    }


    public static void startAction(Context context, String uId, String sCode, String rId) {
        Intent intent = new Intent(context, PreRegistrationRewardsService.class);
        intent.setAction(ACTION_FOO);
        intent.putExtra(EXTRA_PARAM_USER_ID, uId);
        intent.putExtra(EXTRA_PARAM_SERVER_CODE, sCode);
        intent.putExtra(EXTRA_PARAM_ROLE_ID, rId);
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_FOO.equals(action)) {

                userId = intent.getStringExtra(EXTRA_PARAM_USER_ID);
                serverCode = intent.getStringExtra(EXTRA_PARAM_SERVER_CODE);
                roleId = intent.getStringExtra(EXTRA_PARAM_ROLE_ID);

                handleAction();
            }
        }
    }

    private void handleAction() {

        BillingClientManager.getInstance(this).queryPurchasesAsync(BillingClient.SkuType.INAPP, (BillingResult purchasesResult, List<Purchase> inAppList) -> {
            GDLog.log("query inApp purchasesResult.getResponseCode():" + GDBillingUtil.getBillingResponseMessageWithCode(purchasesResult.getResponseCode()));

            // A non-OK response, a null list or an empty list ends the flow with only the log line
            // above.
            if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && inAppList != null
                    && !inAppList.isEmpty()) {
                GDLog.log("inAppList.size={" + inAppList.size() + "}");

                for (Purchase purchase : inAppList) {
                    List<String> products = purchase.getProducts();
                    String productId = products.get(0);
                    // Only the first product of each purchase is checked; for example, "gem.reg"
                    // qualifies and "gem.reg2" does not.
                    if (productId.endsWith(".reg")) {
                        PayRequestManager.getInstance(this).preRegRewards(serverCode, roleId, purchase.getOriginalJson(), purchase.getPurchaseToken(), productId, this);

                        HashMap<String, Object> preReg = new HashMap<>();
                        preReg.put("purchaseToken", purchase.getPurchaseToken());
                        PayRequestManager.getInstance(this).handlerLogEvent(GDEventTypeNum.GD_EVENT_TYPE_PRE_REG_REWARDS, new LogModel().setData(preReg));
                    }
                }
            }
        });
    }

    @Override
    public void onRegisterQuery(List<Purchase> inAppList) {
        // Unlike handleAction, this submits every purchase in the list without the ".reg" filter.
        // An empty list returns at once, and a null list is not accepted because isEmpty is called
        // on it.
        if (inAppList.isEmpty()) {
            return;
        }

        for (Purchase purchase : inAppList) {
            String originalJson = purchase.getOriginalJson();
            List<String> products = purchase.getProducts();
            String productId = products.get(0);
            PayRequestManager.getInstance(this).preRegRewards(serverCode, roleId, originalJson, purchase.getPurchaseToken(), productId, this);
        }

    }

    @Override
    public void onResult(boolean success, String purchaseToken) {
        // Consuming only after server success leaves a failed claim's purchase owned, so later
        // purchase queries still return it.
        if (success) {
            BillingClientManager.getInstance(PreRegistrationRewardsService.this).consume(purchaseToken);
        }
    }
}

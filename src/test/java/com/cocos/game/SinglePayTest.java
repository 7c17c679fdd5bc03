/*
 * Buys through MainActivity.Mai: the item lookup activity PayMainServices, then the
 * BillingServices payment screen, with PlayStore setting the Google Play billing answers. Without
 * PlayStore.open a purchase ends unpaid; with it, sheetAnswer and purchaseState choose between
 * delivered, already owned and pending. Deliveries are checked on the PlatformServer pay endpoints
 * and by counting the mai_check script sent to the game. The payment singletons are reset before
 * each test and the store closed after it, because Robolectric keeps statics between tests. buy
 * and end must be paired so each payment screen is closed before the next purchase.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.Purchase;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.activity.GdOrderDetailActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.pay.billingv3.db.OrderCacheDBManager;
import com.gd.platform.pay.billingv3.service.BillingClientManager;
import com.gd.platform.pay.billingv3.service.BillingServices;
import com.gd.platform.pay.billingv3.service.PayMainServices;
import com.gd.platform.pay.billingv3.service.PayMissManager;
import com.gd.platform.pay.billingv3.service.PayRequestManager;
import com.gd.platform.pay.billingv3.service.PayTransactionManager;
import com.gd.platform.pay.billingv3.util.RePayTimeQuery;
import com.gd.sdk.activity.GdWPActivity;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import platformserver.PlatformServer;

/** The game's single purchase, MainActivity.Mai, through the item list, Google Play and the platform's pay endpoints. */
@RunWith(RobolectricTestRunner.class)
public class SinglePayTest {
    /**
     * The game's Mai payload: its product id and the game's own order id, sent on as proItemid and
     * extendData in the item request.
     */
    static final String GEM = "{\"productId\":\"gem_60\",\"orderId\":\"cp-0001\"}";
    /**
     * The exact script the game gets after a delivered purchase; maiChecks counts it.
     */
    static final String MAI_CHECK = "NativeAgent.Message('mai_check','3')";
    /** A fresh app's role cache and payment singletons (Robolectric keeps statics between tests). */
    public static final Class<?>[] PAY_SINGLETONS = {GDAppInfo.class, PayRequestManager.class, BillingClientManager.class, PayMissManager.class,
            OrderCacheDBManager.class, PayTransactionManager.class, RePayTimeQuery.class};

    @Before
    public void freshPayment() {
        // Each listed class is reset so cached roles, orders and billing connections do not leak
        // between tests.
        Sdk.forgetSingletons(PAY_SINGLETONS);
    }

    @After
    public void closeStore() {
        // JUnit runs this after every test, pass or fail, so an open store never reaches the next
        // one.
        PlayStore.close();
    }

    /** Lets the single pay's repeat guard pass: it drops a call within 500 ms of the last. */
    static void pastRepeatGuard() {
        // The condition turns true on its 32nd call, once the counter has passed 30, so the pauses
        // waitFor makes between calls add up to the guard's time.
        int[] ticks = {0};
        Sdk.waitFor("the single pay's 500 ms repeat guard", () -> ticks[0]++ > 30);
    }

    /** Mai, then the item lookup it opens, and the Google Play payment screen that one opens. */
    static ActivityController<BillingServices> buy(MainActivity main) {
        // Without this a Mai right after the previous one is dropped by the guard and no item
        // lookup opens.
        pastRepeatGuard();
        MainActivity.Mai(GEM);
        PayMainServices pay = Sdk.open(main, PayMainServices.class);
        // The payment screen is set up from the intent PayMainServices started; the returned
        // controller lets end close it.
        return Robolectric.buildActivity(BillingServices.class, Sdk.nextStarted(pay)).setup();
    }

    /** Waits for the payment screen to finish, then closes it as the system would. */
    static void end(ActivityController<BillingServices> billing) {
        Sdk.waitFor("the payment to end", billing.get()::isFinishing);
        // Robolectric does not run these steps on its own after finish, so they are driven here to
        // finish the screen's lifecycle.
        billing.pause().stop().destroy();
    }

    static long maiChecks() {
        // Only exact matches count, so another script that merely mentions mai_check does not.
        return GameCallsTest.gameScripts().stream().filter(MAI_CHECK::equals).count();
    }

    static void confirmTip() {
        ((AlertDialog) Sdk.latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work, such as the activity finishing
        // after the tip.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans every dialog shown so far, not only the latest, for the gd_loading_view id, so a
     * loading tip that is already gone still counts.
     */
    static boolean loadingTipShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View root = d.getWindow().getDecorView();
            if (root.findViewById(root.getResources().getIdentifier("gd_loading_view", "id", root.getContext().getPackageName())) != null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unpaidPurchaseGivesTheGameNothingAndAPaidOneSendsMaiCheck() {
        MainActivity main = Sdk.inGame();
        // With no open store the purchase stays unpaid: an order is made, but no pay call and no
        // mai_check follow.
        end(buy(main));
        assertTrue("the loading tip", loadingTipShown());
        // The item lookup carries the Mai payload together with the server and role inGame left.
        Map<String, String> item = PlatformServer.received("/item/get/itemList").get(0);
        assertEquals("gem_60", item.get("proItemid"));
        assertEquals("cp-0001", item.get("extendData"));
        assertEquals("1001", item.get("servercode"));
        assertEquals("5566", item.get("roleid"));
        assertEquals(1, PlatformServer.received("/google/order").size());
        assertTrue(PlatformServer.received("/google/pay").isEmpty());
        assertEquals(0, maiChecks());

        // With the store open the purchase is consumed and no longer owned, then delivered with
        // one pay call whose gdOrderid starts with GD and one mai_check.
        PlayStore store = PlayStore.open();
        end(buy(main));
        assertEquals(1, maiChecks());
        assertEquals(1, store.consumed.size());
        assertTrue(store.owned.isEmpty());
        List<Map<String, String>> orders = PlatformServer.received("/google/order");
        assertEquals("990000", orders.get(1).get("amount"));
        List<Map<String, String>> pays = PlatformServer.received("/google/pay");
        assertEquals(1, pays.size());
        assertTrue(pays.get(0).get("gdOrderid").startsWith("GD"));

        // The member centre's order list shows the paid order, not the unpaid one (status 0).
        View orderList = Robolectric.buildActivity(GdOrderDetailActivity.class).setup().get().getWindow().getDecorView();
        ExpandableListView all = Sdk.view(orderList, "gd_listview");
        Sdk.waitFor("the order list", () -> all.getExpandableListAdapter() != null);
        assertEquals(1, all.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void withoutAProductACheckedServerOrASavedRoleThePurchaseStopsWithCode313Or310Or311() {
        // A guest login has no checked server and no saved role, so the purchase stops on each
        // missing piece in turn: product 313, then server 310, then role 311.
        MainActivity main = Sdk.loginAsGuest();
        // This payload has no productId.
        MainActivity.Mai("{\"orderId\":\"cp-0001\"}");
        PayMainServices pay = Sdk.open(main, PayMainServices.class);
        assertEquals("proItemId is null code:313", Sdk.alertMessage());
        confirmTip();
        assertTrue(pay.isFinishing());

        pastRepeatGuard();
        MainActivity.Mai(GEM);
        pay = Sdk.open(main, PayMainServices.class);
        assertEquals("server is null code:310", Sdk.alertMessage());
        confirmTip();
        assertTrue(pay.isFinishing());

        // ClickLogin with serverCode 1001 opens the server check; once it finishes the server is
        // set, but there is still no role.
        MainActivity.Behaveious("{\"type\":\"ClickLogin\",\"param\":[{\"k\":\"serverCode\",\"v\":\"1001\"}]}");
        GdCheckUserServerActivity check = Sdk.open(main, GdCheckUserServerActivity.class);
        Sdk.waitFor("the server check", check::isFinishing);
        pastRepeatGuard();
        MainActivity.Mai(GEM);
        pay = Sdk.open(main, PayMainServices.class);
        assertEquals("role is null code:311", Sdk.alertMessage());
        confirmTip();
        assertTrue(pay.isFinishing());
        // None of the stops reaches the item lookup or the game.
        assertTrue(PlatformServer.received("/item/get/itemList").isEmpty());
        assertEquals(0, maiChecks());
    }

    @Test
    public void webPayItemOpensItsPageWhoseResultReachesTheGame() throws InterruptedException {
        MainActivity main = Sdk.inGame();
        String page = "https://www.publisher07.example/pay/web.html?item=gem_60";
        // The next item answer gets pmtty 2 and pmttrdlk set to the page, which sends the purchase
        // to the web pay page instead of Google Play.
        PlatformServer.changeNext("/item/get/itemList", answer -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = ((List<Map<String, Object>>) answer.get("data")).get(0);
            item.put("pmtty", 2);
            item.put("pmttrdlk", page);
            return answer;
        });
        MainActivity.Mai(GEM);
        PayMainServices pay = Sdk.open(main, PayMainServices.class);
        Sdk.waitFor("the item lookup to end", pay::isFinishing);
        GdWPActivity web = Sdk.open(main, GdWPActivity.class);
        WebView view = Sdk.view(web.getWindow().getDecorView(), "gd_third_webview");
        // The page loads with a language parameter added after the item's own query, and no Google
        // order is made.
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith(page + "&language="));
        assertTrue(PlatformServer.received("/google/order").isEmpty());
        shadowOf(view).getWebViewClient().onPageFinished(view, page);
        Throwable[] thrown = new Throwable[1];
        // enter-page is called from a thread other than the main one; the handler keeps anything
        // it throws, which must be null, and the page must still show with its progress bar gone.
        Thread bridge = new Thread(() -> web.notify("enter-page"));
        bridge.setUncaughtExceptionHandler((thread, e) -> thrown[0] = e);
        bridge.start();
        bridge.join();
        Sdk.waitFor("the page to show", () -> Sdk.view(web.getWindow().getDecorView(), "progress_bar").getVisibility() == View.GONE);
        assertNull(thrown[0]);

        // A pch-result carrying order data reaches the game as one mai_check.
        web.notify("pch-result", "{\"data\":{\"orderid\":\"W-1\",\"currency\":\"USD\",\"amount\":0.99,\"epoint\":60}}");
        Sdk.waitFor("mai_check", () -> maiChecks() == 1);
    }

    @Test
    public void deliveryCodes2503And2505CountAsPaidAnyOtherShowsTheServerError() {
        MainActivity main = Sdk.inGame();
        PlayStore.open();
        // Each code is set only on the next pay answer, once per purchase; both count as
        // delivered, so there are two mai_checks.
        for (int code : new int[] {2503, 2505}) {
            PlatformServer.changeNext("/google/pay", answer -> {
                answer.put("code", code);
                return answer;
            });
            end(buy(main));
        }
        assertEquals(2, maiChecks());

        // With 2504, the answer's errorMsg becomes the tip and no third mai_check follows.
        PlatformServer.changeNext("/google/pay", answer -> {
            answer.put("code", 2504);
            answer.put("errorMsg", "The purchase does not match the order.");
            return answer;
        });
        ActivityController<BillingServices> refused = buy(main);
        assertEquals("The purchase does not match the order.", Sdk.alertMessage());
        confirmTip();
        end(refused);
        assertEquals(2, maiChecks());
    }

    @Test
    public void pendingOrOwnedPurchasesGiveTheGameNothingAndAPendingOneIsDeliveredOncePaid() {
        MainActivity main = Sdk.inGame();
        PlayStore store = PlayStore.open();
        // ITEM_ALREADY_OWNED from the payment sheet ends the purchase with nothing delivered.
        store.sheetAnswer = BillingResponseCode.ITEM_ALREADY_OWNED;
        end(buy(main));

        store.sheetAnswer = BillingResponseCode.OK;
        // A PENDING purchase shows the pending tip and is neither sent to the server nor consumed.
        store.purchaseState = Purchase.PurchaseState.PENDING;
        ActivityController<BillingServices> pending = buy(main);
        assertEquals(main.getString(main.getResources().getIdentifier("gd_gp_pay_pending", "string", main.getPackageName())), Sdk.alertMessage());
        confirmTip();
        end(pending);
        assertTrue(PlatformServer.received("/google/pay").isEmpty());
        assertTrue(store.consumed.isEmpty());
        assertEquals(0, maiChecks());

        Purchase bought = store.owned.get(0);
        // The stored purchase is replaced by the same JSON with purchaseState changed from 2 to 1,
        // which the re-query then finds.
        store.owned.set(0, PlayStore.purchase(bought.getOriginalJson().replace("\"purchaseState\":2", "\"purchaseState\":1")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the re-query a pending purchase starts
        // The late delivery goes to the missed-purchase endpoint, not /google/pay, and the game
        // still gets no mai_check.
        Sdk.waitFor("the missed-purchase delivery", () -> !PlatformServer.received("/google/pay4missNew").isEmpty());
        Map<String, String> delivery = PlatformServer.received("/google/pay4missNew").get(0);
        assertEquals("GD10000002", delivery.get("orderId")); // the pending purchase's order (the first was the owned one's)
        assertEquals("gem_60", delivery.get("productId"));
        assertEquals(1, store.consumed.size());
        assertEquals(0, maiChecks());
    }
}

/*
 * Checks that gamedreamerLocalInfo reports the platform's items priced by the Google Play stub and
 * keyed by platform price, and that a platform error reaches onFail. The call only starts
 * SkuDetailServices, so the test runs that started intent itself before waiting for the listener.
 * The Play stub is opened at the start of the test and closed after it, and pay singletons are
 * forgotten before each test.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.cocos.game.PlayStore;
import com.cocos.game.Sdk;
import com.cocos.game.SinglePayTest;
import com.gd.platform.pay.billingv3.service.SkuDetailServices;
import com.gd.sdk.listener.GamedreamerLocalInfoListener;
import com.pellalix.ui.MainActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platformserver.PlatformServer;

/** IXBEVEL.gamedreamerLocalInfo, the platform's items (item/distAmtItem) priced by Google Play. */
@RunWith(RobolectricTestRunner.class)
public class LocalPricesTest {

    @Before
    public void freshPayment() {
        Sdk.forgetSingletons(SinglePayTest.PAY_SINGLETONS);
    }

    @After
    public void closeStore() {
        PlayStore.close();
    }

    /** Runs the price service the call started last, as the system would. */
    static void runStartedService() {
        // Keeps the last matching intent, so a second call in the same test runs its own, newer
        // request; if nothing matches, started stays null.
        Intent started = null;
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (SkuDetailServices.class.getName().equals(intent.getComponent().getClassName())) {
                started = intent;
            }
        }
        // Builds the intent service around that intent and handles it on the test thread.
        Robolectric.buildIntentService(SkuDetailServices.class, started).create().handleIntent();
    }

    @Test
    public void platformItemsReachTheListenerWithPlayPricesAndAFailureReachesOnFail() {
        PlayStore.open();
        MainActivity main = Sdk.loginAsGuest();
        List<Object> results = new ArrayList<>();
        GamedreamerLocalInfoListener listener = new GamedreamerLocalInfoListener() {
            @Override
            public void onLocalInfo(HashMap<String, Object> localInfo) {
                results.add(localInfo);
            }

            @Override
            public void onFail(String msg) {
                results.add(msg);
            }
        };
        IXBEVEL.gamedreamerLocalInfo(main, listener);
        runStartedService();
        Sdk.waitFor("the local prices", () -> results.size() == 1);
        @SuppressWarnings("unchecked")
        Map<String, Map<String, Object>> prices = (Map<String, Map<String, Object>>) results.get(0);
        assertEquals(new TreeSet<>(List.of("0.99", "4.99", "9.99")), new TreeSet<>(prices.keySet())); // gem_60, gem_300, vip_month.sub
        Map<String, Object> gem300 = prices.get("4.99");
        // Entries are keyed by platform price; the one at 4.99 carries Play's price 0.99 along
        // with its formatted amount and currency code.
        assertEquals("0.99", gem300.get("price"));
        assertEquals("US$0.99", gem300.get("amount"));
        assertEquals("USD", gem300.get("currency"));

        // Only the next distAmtItem answer is changed, to code 1001 with a message; the listener
        // then gets that message prefixed with "Fail:".
        PlatformServer.changeNext("/item/distAmtItem", answer -> {
            answer.put("code", 1001);
            answer.put("message", "No items for this game.");
            return answer;
        });
        IXBEVEL.gamedreamerLocalInfo(main, listener);
        runStartedService();
        Sdk.waitFor("the failure", () -> results.size() == 2);
        assertEquals("Fail:No items for this game.", results.get(1));
    }
}

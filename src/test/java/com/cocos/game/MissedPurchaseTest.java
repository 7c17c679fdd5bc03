/*
 * Checks the replay of unconsumed Google Play purchases. Purchases placed in PlayStore before
 * login are consumed and sent to google/pay4missNew after login. A DreamerCheckPurchase message
 * does the same for purchases added later, and purchases more than three days old are left alone.
 * Each test starts with the payment singletons dropped and ends by unplugging the test store.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import platformserver.PlatformServer;

/** Purchases Google Play holds unconsumed are consumed and replayed to the platform, after login and when the game asks. */
@RunWith(RobolectricTestRunner.class)
public class MissedPurchaseTest {
    /**
     * Milliseconds in a day: 24 × 3600 × 1000 = 86,400,000.
     */
    static final long DAY = 24 * 3600 * 1000L;

    @Before
    public void freshPayment() {
        // Dropping the payment singletons keeps a billing client from an earlier test from
        // answering this one.
        Sdk.forgetSingletons(SinglePayTest.PAY_SINGLETONS);
    }

    @After
    public void closeStore() {
        // Unplugging after each test keeps this store's purchases from reaching other tests.
        PlayStore.close();
    }

    /** The product ids replayed to google/pay4missNew so far. */
    static List<String> replayed() {
        return PlatformServer.received("/google/pay4missNew").stream().map(p -> p.get("productId")).collect(Collectors.toList());
    }

    @Test
    public void ownedPurchasesAreReplayedAfterLoginAndWhenTheGameAsks() {
        PlayStore store = PlayStore.open();
        store.own("gem_60", System.currentTimeMillis() - 60_000, Purchase.PurchaseState.PURCHASED);
        MainActivity main = Sdk.loginAsGuest();
        Sdk.waitFor("the replay after login", () -> !replayed().isEmpty());
        Map<String, String> replay = PlatformServer.received("/google/pay4missNew").get(0);
        assertEquals("gem_60", replay.get("productId"));
        // sdkOriginal is the Base64 of the purchase's JSON; GPA.3300-1 is the order id of the
        // first purchase the store made.
        String original = new String(Base64.getDecoder().decode(replay.get("sdkOriginal")), StandardCharsets.UTF_8);
        assertTrue(original, original.contains("\"orderId\":\"GPA.3300-1\""));
        assertEquals(Arrays.asList("token-1"), store.consumed);

        store.own("gem_300", System.currentTimeMillis() - 60_000, Purchase.PurchaseState.PURCHASED);
        MainActivity.OnMessage("{\"type\":\"DreamerCheckPurchase\"}");
        Sdk.waitFor("the replay the game asked for", () -> replayed().contains("gem_300"));
        assertEquals(Arrays.asList("token-1", "token-2"), store.consumed);
        assertEquals(Arrays.asList("gem_60", "gem_300"), replayed());
        // Replays go only to the platform; the game receives no script.
        assertTrue(GameCallsTest.gameScripts().isEmpty());
    }

    @Test
    public void purchasesOlderThanThreeDaysAreNeitherConsumedNorReplayed() {
        PlayStore store = PlayStore.open();
        long now = System.currentTimeMillis();
        // At 4 days old gem_60 is skipped, and at 2 days gem_300 is replayed; tokens are numbered
        // in creation order, so gem_300 holds token-2.
        store.own("gem_60", now - 4 * DAY, Purchase.PurchaseState.PURCHASED);
        store.own("gem_300", now - 2 * DAY, Purchase.PurchaseState.PURCHASED);
        Sdk.loginAsGuest();
        Sdk.waitFor("the replay after login", () -> !replayed().isEmpty());
        assertEquals(Arrays.asList("gem_300"), replayed());
        assertEquals(Arrays.asList("token-2"), store.consumed);
    }
}

/*
 * Calls MainActivity.Advert twice with the same ad JSON. The first call comes right after a bare
 * start with no login, and the game must get an AdSdkFail message. The second comes after a guest
 * login, and the game must get the wx_advert-e message echoing the request, and an event of action
 * type 83 must be uploaded.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import platformserver.PlatformServer;

/** A rewarded ad through Advert(json); alone in its JVM, so the agent has no ad yet. */
@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    @Test
    public void adFailsBeforeTheAdServiceIsReadyThenRewardsWithTheRequest() {
        String ad = "{\"tip\":\"watch\",\"is_dia\":1,\"cfg_ad\":{\"ad_name\":\"daily\",\"seq\":2,\"ad_flag\":\"DailyReward\"}}";
        Sdk.startApp();
        MainActivity.Advert(ad);
        Sdk.waitFor("the answer", () -> !GameCallsTest.gameScripts().isEmpty());
        assertTrue(GameCallsTest.gameScripts().get(0).startsWith("NativeAgent.Message('AdSdkFail','"));

        Sdk.loginAsGuest();
        MainActivity.Advert(ad);
        Sdk.waitFor("the reward", () -> !GameCallsTest.gameScripts().isEmpty());
        assertEquals(List.of("NativeAgent.Message('wx_advert-e','" + ad + "')"), GameCallsTest.gameScripts());
        // The placement in the uploaded event is taken from the ad_flag inside the request's
        // cfg_ad.
        Sdk.waitFor("the ad revenue event", () -> Sdk.logged("83", "\"placement\":\"DailyReward\""));
    }
}

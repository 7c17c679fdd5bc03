/*
 * Sends the game's JSON messages through MainActivity.OnMessage and checks what they start: the
 * share chooser with its invite link, the Facebook, Line and WhatsApp shares, the invite callback
 * and reward calls to PlatformServer, and the review flow. Most tests begin with Sdk.inGame, which
 * leaves server 1001 checked and role Hero saved, because the invite link takes its inviter fields
 * from that state. What reaches the game is read from the scripts GameCallsTest records, through
 * gameGot, and events through Sdk.logged. The invite test depends on its order: attribution, the
 * service run that reports it, the cached callback flag, then the reward queries.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.appsflyer.AppsFlyerLib;
import com.gd.platform.activity.GdFacebookShareActivity;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.appsflyer.GDAppsFlyer;
import com.gd.sdk.appsflyer.service.GDActiveInviteService;
import com.gd.sdk.sp.GDAFActiveInviteSharedPreferences;
import com.gd.sdk.util.GDApiCallUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.net.URI;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import platformserver.PlatformServer;

/** Invite links and rewards, shares and the review prompt, through the game's messages. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndReviewTest {

    /**
     * True when any script the game has received so far contains the text, so a message name alone
     * already matches.
     */
    private static boolean gameGot(String text) {
        return GameCallsTest.gameScripts().stream().anyMatch(s -> s.contains(text));
    }

    /**
     * The msg of this message reappears as shareInfo inside the link's invite event value.
     */
    private static final String DAILY_SHARE = "{\"type\":\"DailyShare\",\"msg\":\"day1\"}";

    @Test
    public void dailyShareOpensTheChooserWithTheInviteLink() {
        MainActivity main = Sdk.inGame(); // server 1001 checked, role Hero saved
        MainActivity.OnMessage(DAILY_SHARE);
        Intent chooser = Sdk.nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the plain text send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text is the whole invite link, parsed here to check its host and query.
        URI link = URI.create(send.getStringExtra(Intent.EXTRA_TEXT));
        Map<String, String> query = queryOf(link);
        assertEquals("app.onelink.me", link.getHost());
        // af_referrer_uid is the logged-in SDK user's id, while the server code and role name come
        // from the state inGame left.
        assertEquals(MainAgent.getInstance().getSDKUser().getUserId(), query.get("af_referrer_uid"));
        assertEquals("1001", query.get("inviter_server_code"));
        assertEquals("Hero", query.get("inviter_role_name"));
        assertEquals("lmfxdj_share0428", query.get("invite_event_key"));
        // invite_event_value is a JSON string inside the query; its shareInfo must equal the
        // message's msg.
        JsonObject value = JsonParser.parseString(query.get("invite_event_value")).getAsJsonObject();
        assertEquals("day1", value.get("shareInfo").getAsString());
    }

    /**
     * Re-parses with android.net.Uri so each value comes back decoded; a name given twice keeps
     * its first value, as getQueryParameter returns the first.
     */
    private static Map<String, String> queryOf(URI link) {
        android.net.Uri uri = android.net.Uri.parse(link.toString());
        Map<String, String> query = new java.util.HashMap<>();
        uri.getQueryParameterNames().forEach(n -> query.put(n, uri.getQueryParameter(n)));
        return query;
    }

    @Test
    public void shareBeforeTheServerCheckDoesNothingAndLeavesSharingOpen() {
        // Clears the static server code, which would otherwise carry over from an earlier test in
        // the same process.
        IXBEVEL.sServerCode = null; // as in a fresh process

        MainActivity main = Sdk.loginAsGuest();
        MainActivity.SetUserInfo("{\"server_id\":1001,\"role_id\":77,\"role_name\":\"Aria\",\"level\":5}");
        MainActivity.Behaveious("{\"type\":\"RoleLogin\",\"param\":[]}");
        MainActivity.OnMessage(DAILY_SHARE);
        Sdk.waitFor("the message", () -> true);
        // With no checked server the share starts nothing; after enterServer the same message
        // opens the chooser, so an ignored share does not block later ones.
        assertNull(shadowOf(main).getNextStartedActivity());
        Sdk.enterServer(main, "1001");
        MainActivity.OnMessage(DAILY_SHARE);
        assertEquals(Intent.ACTION_CHOOSER, Sdk.nextStarted(main).getAction());
    }

    @Test
    public void inviteesLinkIsReportedAndItsRewardClaimedOnce() throws Exception {
        MainActivity main = Sdk.inGame(); // server 1001 checked, role Hero saved
        // Attribution gets an inviter's link: its af_referrer_uid and inviter_server_code become
        // the invite's source_info userid and serverid below.
        AppsFlyerLib.getInstance().performOnAppAttribution(main, new URI("https://app.onelink.me/ONELINK_ID_PLACEHOLDER"
                + "?pid=af_app_invites&af_referrer_uid=10000042&af_channel=channel_normal&inviter_server_code=1002"
                + "&inviter_role_id=9&inviter_role_name=Bo&invite_event_key=lmfxdj_share0428&invite_machine_id=m42"));
        // This service run sends the cached invite to the callback endpoint.
        Sdk.runService(GDActiveInviteService.class);
        Sdk.waitFor("the invite callback", () -> !PlatformServer.received("/active/invite/callback").isEmpty());
        // The callback's data field is Base64 JSON, decoded with the SDK's own decoder.
        JsonObject invite = JsonParser.parseString(GDAppsFlyer.base64Decode(
                PlatformServer.received("/active/invite/callback").get(0).get("data"))).getAsJsonObject();
        assertEquals("lmfxdj_share0428", invite.get("activity_type").getAsString());
        assertEquals("10000042", invite.getAsJsonObject("source_info").get("userid").getAsString());
        assertEquals("1002", invite.getAsJsonObject("source_info").get("serverid").getAsString());
        GDAFActiveInviteSharedPreferences cache = new GDAFActiveInviteSharedPreferences(main);
        // Each cached invite gets isCallback set once the callback is answered; the reward query
        // below runs only after that.
        Sdk.waitFor("the callback's answer", () -> cache.getCacheMap().values().stream().allMatch(b -> b.isCallback));

        // QueryDailyShareIsSuc followed by a service run claims the reward: one reward request and
        // DailyShareSuc with 1 sent to the game.
        MainActivity.OnMessage("{\"type\":\"QueryDailyShareIsSuc\",\"msg\":\"\"}");
        Sdk.runService(GDActiveInviteService.class);
        Sdk.waitFor("the reward answer", () -> gameGot("DailyShare"));
        assertTrue(gameGot("Message('DailyShareSuc','1')"));
        assertEquals(1, PlatformServer.received("/active/invite/reward").size());

        MainActivity.OnMessage("{\"type\":\"QueryDailyShareIsSuc\",\"msg\":\"\"}"); // nothing left to claim
        Sdk.runService(GDActiveInviteService.class);
        // The second claim sends no new reward request, the count stays 1, and the game gets
        // DailyShareFai with -1.
        Sdk.waitFor("the second answer", () -> gameGot("Message('DailyShareFai','-1')"));
        assertEquals(1, PlatformServer.received("/active/invite/reward").size());
    }

    @Test
    public void sharesReachFacebookLineAndWhatsApp() {
        MainActivity main = Sdk.inGame(); // server 1001 checked, role Hero saved
        MainActivity.OnMessage("{\"type\":\"FacebookShare\",\"msg\":\"https://example.com/game\"}");
        GdFacebookShareActivity share = Sdk.open(main, GdFacebookShareActivity.class);
        // The Facebook share reports state 1 to the game, finishes, shows a toast and logs event
        // 18 with role id 5566.
        Sdk.waitFor("the share state", () -> gameGot("FacebookShareState"));
        assertTrue(gameGot("Message('FacebookShareState','1')"));
        assertTrue(share.isFinishing());
        assertEquals("Shared on Facebook.", ShadowToast.getTextOfLatestToast());
        Sdk.waitFor("the share event", () -> Sdk.logged("18", "\"roleid\":\"5566\""));

        MainActivity.OnMessage("{\"type\":\"LineShare\",\"msg\":\"join me at S1\"}");
        Intent line = Sdk.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, line.getAction());
        // The Line share opens a view intent whose text is form encoded, spaces as plus signs.
        assertEquals("https://line.me/R/msg/text/?join+me+at+S1", line.getDataString());

        MainActivity.OnMessage("{\"type\":\"WhatsAppShare\",\"msg\":\"join me\"}");
        Intent whatsApp = Sdk.nextStarted(main);
        // The WhatsApp share sends straight to the WhatsApp package without a chooser.
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("join me", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareLeftBeforeItsAnswerIsCancelledAndMissingWhatsAppIsToasted() {
        MainActivity main = Sdk.loginAsGuest();
        MainActivity.OnMessage("{\"type\":\"FacebookShare\",\"msg\":\"https://example.com/game\"}");
        // Built from the started intent with create only, so the share has no answer when it
        // finishes.
        GdFacebookShareActivity share = Robolectric.buildActivity(GdFacebookShareActivity.class, Sdk.nextStarted(main)).create().get();
        share.finish(); // the player backs out of the share dialog
        Sdk.waitFor("the share state", () -> !GameCallsTest.gameScripts().isEmpty());
        // Exactly one script reaches the game, state -1, along with the cancel toast.
        assertEquals(List.of("NativeAgent.Message('FacebookShareState','-1')"), GameCallsTest.gameScripts());
        assertEquals("Sharing was cancelled.", ShadowToast.getTextOfLatestToast());

        // With checkActivities on, an intent no installed app handles fails to start, which gives
        // the not-installed toast.
        shadowOf(main.getApplication()).checkActivities(true); // no app answers the WhatsApp intent
        MainActivity.OnMessage("{\"type\":\"WhatsAppShare\",\"msg\":\"join me\"}");
        Sdk.waitFor("the toast", () -> "WhatsApp is not installed.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reviewRunsTheFlowToItsEnd() {
        Sdk.loginAsGuest();
        MainActivity.OnMessage("{\"type\":\"DreamerAppReview\",\"msg\":\"\"}");
        // The review message runs until comment event 58, after which isAppReviewCall is false
        // again.
        Sdk.waitFor("the comment event", () -> Sdk.logged("58"));
        assertFalse("the flow ended", GDApiCallUtil.getInstance().isAppReviewCall);
    }

    @Test
    public void reviewWithCommentsOffEndsAtOnce() {
        // commentOn is set to 0 while the login runs.
        MainActivity main = Sdk.loginAsGuest(() -> PlatformServer.setting("commentOn", 0));
        int[] finished = {0};
        // With comments off each review call runs its finish callback at once, so two calls give
        // 2.
        IXBEVEL.gamedreamerAppReview(main, () -> finished[0]++);
        IXBEVEL.gamedreamerAppReview(main, () -> finished[0]++);
        assertEquals(2, finished[0]);
        // Advert logs event 83; waiting for that event means the log has caught up before checking
        // that 58 never appeared.
        MainActivity.Advert("{\"cfg_ad\":{\"ad_flag\":\"After\"}}"); // a later event in the log
        Sdk.waitFor("the later event", () -> Sdk.logged("83"));
        assertFalse(Sdk.logged("58"));
    }
}

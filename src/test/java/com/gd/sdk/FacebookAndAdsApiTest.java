/*
 * Exercises the Facebook image share, the invitable-friends list with its platform lookup, the
 * friend invite, the profile picture call and the ads consent dialog. Each test makes the IXBEVEL
 * call, opens the screen that call leads to and waits for the listener. Test friends are given to
 * GraphRequest and cleared after every test. The platform server stub records requests, so their
 * parameters can be checked, and it can be told what to answer. The consent tests run the ads-tip
 * service and wait for its stored config before asking for the dialog.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import com.cocos.game.Sdk;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.gd.gdlib.dto.GDFBFriend;
import com.gd.gdlib.invite.GDFaceBookInviteFrisResult;
import com.gd.gdlib.invite.GDFacebookInviteFrisContent;
import com.gd.platform.activity.GdFacebookGetInvitableFriActivity;
import com.gd.platform.activity.GdFacebookGetPicUrlActivity;
import com.gd.platform.activity.GdFacebookInviteFriendsActivity;
import com.gd.platform.service.AdsTipsIntentService;
import com.gd.sdk.activity.GdFacebookImageShareActivity;
import com.gd.sdk.listener.GamedreamerFacebookGetInvitableFriListener;
import com.pellalix.ui.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import platformserver.PlatformServer;

/** The SDK's Facebook image share, Facebook friends and ads-consent API. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAndAdsApiTest {

    @After
    public void noFriends() {
        // Clears the friends given to GraphRequest so one test's list does not leak into the next.
        GraphRequest.setTestFriends(null);
    }

    @Test
    public void imageShareReportsSuccess() {

        MainActivity main = Sdk.loginAsGuest();
        List<Integer> results = new ArrayList<>();
        // A blank 512 by 512 bitmap is enough here; only the reported code matters, and 1 is the
        // value this test expects for success.
        IXBEVEL.gamedreamerFacebookShareImage(main, Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888), results::add);
        GdFacebookImageShareActivity share = Sdk.open(main, GdFacebookImageShareActivity.class);
        Sdk.waitFor("the share result", () -> !results.isEmpty());
        assertEquals(List.of(1), results);
        // The share screen finishes itself once it has reported.
        assertTrue(share.isFinishing());
    }

    @Test
    public void friendsAreInvitedListedAsPlayersAndPictured() throws Exception {
        MainActivity main = Sdk.loginAsGuest();
        Sdk.enterServer(main, "1001"); // the invite keeps its list per server
        // Registers a platform player bound to Facebook id 200001 and keeps that player's user id,
        // so only this friend can come back as a player.
        String miasUserId = PlatformServer.addThirdPartyPlayer("fb", "200001");
        // Two Graph friends are given, and only the first is a known player.
        GraphRequest.setTestFriends(new JSONArray().put(friend("200001", "Mia")).put(friend("200002", "Noah")));

        List<Object> listed = new ArrayList<>();
        IXBEVEL.gamedreamerFacebookInvitableFriendList(main, new GamedreamerFacebookGetInvitableFriListener() {
            @Override public void onResult(List<GDFBFriend> friends) { listed.addAll(friends); }
            @Override public void onFail(String msg) { listed.add(msg); }
        });
        Sdk.open(main, GdFacebookGetInvitableFriActivity.class); // signs in to Facebook with user_friends
        Sdk.waitFor("the friend list", () -> !listed.isEmpty());
        // The first lookup request carries every friend id, each followed by a comma (so
        // "200001,200002,"), together with the signed-in user's own Facebook id.
        Map<String, String> asked = PlatformServer.received("/fbids/to/uids/v2").get(0);
        assertEquals("200001,200002,", asked.get("fbids"));
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), asked.get("ownFbid"));
        assertEquals(1, listed.size()); // only Mia plays
        GDFBFriend mia = (GDFBFriend) listed.get(0);
        // Mia's entry joins the Graph id, name and picture URL with the platform user id returned
        // by the lookup.
        assertEquals(List.of("200001", "Mia", miasUserId, "https://pics.example/200001.png"),
                List.of(mia.getId(), mia.getName(), mia.getUserId(), mia.getPictureUrl()));

        GDFacebookInviteFrisContent invite = new GDFacebookInviteFrisContent();
        invite.setTitle("Join");
        invite.setMessage("Play with me");
        invite.setInvitedFriList(List.of(mia));
        List<GDFaceBookInviteFrisResult> invited = new ArrayList<>();
        // The invite names only Mia, so the result must report code 200 and her id alone.
        IXBEVEL.gamedreamerFacebookInviteWithFriends(main, invite, invited::add);
        Sdk.open(main, GdFacebookInviteFriendsActivity.class);
        Sdk.waitFor("the invite result", () -> !invited.isEmpty());
        assertEquals(200, invited.get(0).getCode());
        assertEquals(List.of("200001"), invited.get(0).getInvitedFriendsIdList());

        List<String> picture = new ArrayList<>();
        IXBEVEL.gamedreamerGetPicUrl(main, (url, name) -> picture.add(name));
        Sdk.open(main, GdFacebookGetPicUrlActivity.class);
        Sdk.waitFor("the picture", () -> !picture.isEmpty());
        String fbId = AccessToken.getCurrentAccessToken().getUserId();
        // The picture call reports a name built from "Player " and the last four characters of the
        // signed-in Facebook id; an id ending in 4321 gives "Player 4321".
        assertEquals(List.of("Player " + fbId.substring(fbId.length() - 4)), picture);
    }

    /**
     * Builds a Graph friend entry with id, name and picture.data.url, the URL derived from the id.
     */
    private static JSONObject friend(String id, String name) throws Exception {
        return new JSONObject().put("id", id).put("name", name)
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "https://pics.example/" + id + ".png")));
    }

    /** The consent dialog the after-login ads config asks for, once shown. */
    private static View consentDialog() {
        // Polls until the latest dialog is showing, then returns its decor view so controls can be
        // found by resource name.
        Sdk.waitFor("the consent dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        return Sdk.latestDialog().getWindow().getDecorView();
    }

    private static List<Boolean> adsSetting(MainActivity main) {
        List<Boolean> settings = new ArrayList<>();
        // The listener gets two flags, recorded in the order [child, share]; the tests read the
        // list right after the call, so they rely on the answer arriving within it.
        IXBEVEL.gamedreamerGetAdsSetting(main, (child, share) -> { settings.add(child); settings.add(share); });
        return settings;
    }

    @Test
    public void consentAskedAfterLoginIsSavedAndReported() {
        MainActivity main = Sdk.loginAsGuest();
        Sdk.runService(AdsTipsIntentService.class);
        // getIsShowTip turns true once the after-login config asks for the tip, and from that
        // point the dialog can be requested.
        Sdk.waitFor("the ads config", () -> new GDGetAdsSettingSP(main).getIsShowTip());
        assertEquals("pellalix", PlatformServer.received("/sdk/after/config").get(0).get("gamecode"));
        List<String> done = new ArrayList<>();
        IXBEVEL.gamedreamerAdsTipWithCompletion(main, () -> done.add("done"));
        View dialog = consentDialog();
        assertEquals("Ad settings", Sdk.<TextView>view(dialog, "gd_header_title").getText().toString());
        // With the age switch on (not a child) and sharing on, confirming stores the pair read
        // back below as [false, true].
        Sdk.<Switch>view(dialog, "switch_age").setChecked(true);
        Sdk.<Switch>view(dialog, "switch_share").setChecked(true);
        Sdk.view(dialog, "gd_yes").performClick();
        // The completion runs as soon as the dialog is confirmed.
        assertEquals(List.of("done"), done);
        assertEquals(List.of(false, true), adsSetting(main));
    }

    @Test
    public void consentIsAskedOnlyOnce() {
        MainActivity main = Sdk.loginAsGuest();
        Sdk.runService(AdsTipsIntentService.class);
        Sdk.waitFor("the ads config", () -> new GDGetAdsSettingSP(main).getIsShowTip());
        List<String> done = new ArrayList<>();
        IXBEVEL.gamedreamerAdsTipWithCompletion(main, () -> done.add("first"));
        Sdk.view(consentDialog(), "gd_yes").performClick(); // age switch left off: a child, no sharing
        assertEquals(List.of(true, false), adsSetting(main));
        // After consent has been saved, a second call still runs its completion but must show no
        // dialog.
        IXBEVEL.gamedreamerAdsTipWithCompletion(main, () -> done.add("again"));
        Sdk.waitFor("the dialog to settle", () -> true);
        assertEquals(List.of("first", "again"), done);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void consentIsNotAskedWhenTheServerTurnsItOff() {
        // The server stub answers isTip 0 for this login, so the config is stored but asks for no
        // tip.
        MainActivity main = Sdk.loginAsGuest(() -> PlatformServer.setting("isTip", 0));
        Sdk.runService(AdsTipsIntentService.class);
        // With no tip to wait for, the stored config being present is taken as the sign that it
        // has arrived.
        Sdk.waitFor("the ads config", () -> new GDGetAdsSettingSP(main).getLocal() != null);
        List<String> done = new ArrayList<>();
        IXBEVEL.gamedreamerAdsTipWithCompletion(main, () -> done.add("done"));
        // The completion runs without any dialog, and the settings read back are [false, true],
        // the same pair as with both switches on.
        assertEquals(List.of("done"), done);
        assertEquals(List.of(false, true), adsSetting(main));
    }
}

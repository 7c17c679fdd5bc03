/*
 * Drives the game's calls into MainActivity (SetUserInfo, Behaveious) after a fresh guest login
 * and checks the results. It checks what lands in the app's role store and what the game gets back
 * as script messages. It also checks what the platform receives: uploaded events, server-check
 * requests, error reports and preregistration claims. Answers from the platform are reshaped per
 * test with PlatformServer.changeNext, and billing is faked through BillingClient.setTestBackend.
 * The installed backend is cleared after each test.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.gd.gdlib.GDLib;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.pay.billingv3.service.PreRegistrationRewardsService;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.util.GDApiCallUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import platformserver.PlatformServer;

/** The game's role, server-check and event calls on MainActivity after a guest login. */
@RunWith(RobolectricTestRunner.class)
public class RoleAndEventsTest {
    /**
     * Server 1001 is the one later checked through ClickLogin, and role_id 5566 is the value
     * expected both in the uploaded role event and in the preregistration claim.
     */
    private static final String ROLE = "{\"server_id\":1001,\"server_name\":\"S1\",\"role_id\":5566,"
            + "\"role_name\":\"Hero\",\"level\":3,\"user_id\":\"u1\"}";
    private MainActivity main;

    /**
     * Runs before each test, so every test gets a logged-in MainActivity in main, on a platform
     * reset by the login's own start.
     */
    @Before
    public void login() {
        GDApiCallUtil.getInstance().isCheckServerCall = false; // once per check in a process that outlives a test
        main = Sdk.loginAsGuest();
    }

    /**
     * Drops the billing backend the milestone test installs, so later tests in the same JVM do not
     * see its purchases.
     */
    @After
    public void unpaid() {
        BillingClient.setTestBackend(null);
    }

    /**
     * Polls the uploaded event log until an event with this actionType appears, and returns the
     * first such event. The one-element array carries the match out of the lambda. Sdk.waitFor
     * fails the test after its 15-second limit if no match arrives.
     */
    static JsonObject awaitEvent(String actionType) {
        JsonObject[] found = new JsonObject[1];
        Sdk.waitFor("event " + actionType + " uploaded", () -> (found[0] = Sdk.loggedEvents().stream()
                .filter(e -> actionType.equals(e.get("actionType").getAsString())).findFirst().orElse(null)) != null);
        return found[0];
    }

    /** The game's ClickLogin for a server: the check screen runs, the game gets its answer. */
    private String clickLogin(String serverCode) {
        // The size taken before the call marks where this call's answer will land, so answers from
        // earlier calls in the same test are skipped.
        int before = GameCallsTest.gameScripts().size();
        MainActivity.Behaveious("{\"type\":\"ClickLogin\",\"param\":[{\"k\":\"serverCode\",\"v\":\"" + serverCode + "\"}]}");
        // ClickLogin makes main start the server-check screen. Sdk.open builds that screen from
        // the started intent, and the screen must have finished once the game has its answer.
        GdCheckUserServerActivity check = Sdk.open(main, GdCheckUserServerActivity.class);
        Sdk.waitFor("the answer to the game", () -> GameCallsTest.gameScripts().size() > before);
        assertTrue(check.isFinishing());
        return GameCallsTest.gameScripts().get(before);
    }

    @Test
    public void roleMilestonesSaveTheRoleLogItAndClaimPreRegistrationRewards() {
        List<String> consumed = new ArrayList<>();
        // The backend reports two owned purchases, gift.reg and gems100. The final assertions
        // expect a claim and a consume only for gift.reg.
        BillingClient.setTestBackend(new BillingClient.Backend() {
            @Override
            public void queryPurchases(String type, PurchasesResponseListener listener) {
                try {
                    listener.onQueryPurchasesResponse(BillingResult.newBuilder().setResponseCode(0).build(), List.of(
                            new Purchase("{\"productId\":\"gift.reg\",\"purchaseToken\":\"tok-reg\"}", ""),
                            new Purchase("{\"productId\":\"gems100\",\"purchaseToken\":\"tok-gems\"}", "")));
                } catch (JSONException e) {
                    // The Purchase constructor declares JSONException, so a malformed purchase
                    // JSON fails the test here.
                    throw new AssertionError(e);
                }
            }

            @Override
            public void consume(ConsumeParams params, ConsumeResponseListener listener) {
                // Records each consumed token and answers with response code 0.
                consumed.add(params.getPurchaseToken());
                listener.onConsumeResponse(BillingResult.newBuilder().setResponseCode(0).build(), params.getPurchaseToken());
            }
        });
        // The role is set first and then RoleLogin is sent. The checks read the role back from
        // GDAppInfo and, by user id, from the GDLib role table.
        MainActivity.SetUserInfo(ROLE);
        MainActivity.Behaveious("{\"type\":\"RoleLogin\",\"param\":[]}");
        assertEquals("Hero", GDAppInfo.getInstance().getRoleInfo(main).getRoleName());
        assertEquals("3", GDAppInfo.getInstance().getRoleInfo(main).getLevel());
        // The role table keeps the level for the next start, which reads it past the memory cache.
        assertEquals("3", GDLib.getInstance().getRoleInfo(main, GDAppInfo.getInstance().getUserInfo(main).getUserid()).getLevel());
        // The event of action type 23 must carry the role id and name from ROLE.
        JsonObject selected = awaitEvent("23");
        assertEquals("5566", selected.get("roleid").getAsString());
        assertEquals("Hero", selected.get("rolename").getAsString());

        MainActivity.Behaveious("{\"type\":\"CreatRole\",\"param\":[]}");
        awaitEvent("20");

        // The server is checked through ClickLogin before EnterServer. The event of action type 46
        // then carries the checked server code 1001.
        clickLogin("1001");
        MainActivity.Behaveious("{\"type\":\"EnterServer\",\"param\":[]}");
        assertEquals("1001", awaitEvent("46").get("servercode").getAsString());
        // Picks the start of PreRegistrationRewardsService out of the services the application
        // started; orElseThrow fails the test if none was started.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(PreRegistrationRewardsService.class.getName()))
                .findFirst().orElseThrow();
        // The recorded start does not run the service, so the service is built from that intent
        // and onHandleIntent is called directly.
        Robolectric.buildService(PreRegistrationRewardsService.class, start).create().get().onHandleIntent(start);
        Sdk.waitFor("the reward claimed and the purchase consumed", () -> !consumed.isEmpty());
        List<Map<String, String>> claims = PlatformServer.received("/google/sdk/preregistration");
        assertEquals(1, claims.size());
        assertEquals("gift.reg", claims.get(0).get("productId"));
        assertEquals("5566", claims.get(0).get("roleid"));
        // The authorization field is Base64 text whose decoded form must begin with a fixed name,
        // then the server code 1001, then a colon.
        String auth = new String(Base64.getDecoder().decode(claims.get(0).get("authorization")));
        assertTrue(auth, auth.startsWith("pellalix:1001:"));
        // Only the token of gift.reg is consumed; the gems100 purchase is left alone.
        assertEquals(List.of("tok-reg"), consumed);
    }

    @Test
    public void roleWithoutNameOrIdShowsTheSdkTipWhoseOkEndsTheGame() {
        // An empty role_name is answered with the tip "roleName is null".
        MainActivity.SetUserInfo("{\"role_id\":5566,\"role_name\":\"\",\"level\":3}");
        MainActivity.Behaveious("{\"type\":\"RoleLogin\",\"param\":[]}");
        assertEquals("roleName is null", Sdk.alertMessage());
        // Clearing the dialogs makes alertMessage below wait for the second tip instead of
        // returning the first one again.
        ShadowDialog.reset();
        // Without role_id, CreatRole shows the "roleId is null" tip.
        MainActivity.SetUserInfo("{\"role_name\":\"Hero\",\"level\":3}");
        MainActivity.Behaveious("{\"type\":\"CreatRole\",\"param\":[]}");
        assertEquals("roleId is null", Sdk.alertMessage());
        AlertDialog tip = (AlertDialog) Sdk.latestDialog();
        // Sdk.exitStatus keeps System.exit from ending the JVM and returns its status. Tapping OK
        // on the tip must exit with status 0 and finish main.
        assertEquals(Integer.valueOf(0), Sdk.exitStatus(() -> tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void clickLoginChecksTheServerAndAnswersTheGame() {
        String answer = clickLogin("1001");
        String prefix = "NativeAgent.Message('DreamerCheckServerState','";
        assertTrue(answer, answer.startsWith(prefix + "{"));
        // The answer has the form NativeAgent.Message('DreamerCheckServerState','{...}'). The JSON
        // is cut out between the prefix and the last two characters, the quote and the closing
        // parenthesis.
        JsonObject server = JsonParser.parseString(answer.substring(prefix.length(), answer.length() - 2)).getAsJsonObject();
        assertEquals("1001", server.get("servercode").getAsString());
        assertEquals("S1 Dawn", server.get("serverName").getAsString());
        assertEquals("8001", server.get("port").getAsString());
        // The default answer for server 1001 carries no status mark, so it reaches the game as
        // JSON null.
        assertTrue(server.get("statusMark").isJsonNull());
        // The checked server is kept both in GDAppInfo and in IXBEVEL.sServerCode.
        assertEquals("1001", GDAppInfo.getInstance().getServer(main).getServercode());
        assertEquals("1001", IXBEVEL.sServerCode);
        // The check request must carry the server code and the session id from the guest login.
        Map<String, String> request = PlatformServer.received("/server/checkEnc").get(0);
        assertEquals("1001", request.get("servercode"));
        assertEquals(GDAppInfo.getInstance().getUserInfo(main).getSessionid(), request.get("sessionid"));
    }

    @Test
    public void serverCheckReadsMaintenanceFromTheStatusMarkAndReportsErrorCodes() {
        // Server 1003's default answer makes the game receive a fail message naming that server as
        // under maintenance.
        assertEquals("NativeAgent.Message('DreamerCheckServerStateFail','S3 Night is under maintenance.')", clickLogin("1003"));

        // "status" says open, the mark's last character says maintenance; there is no notice.
        PlatformServer.changeNext("/server/checkEnc", a -> mark(a, "pellalix:1001:0", ""));
        // With the notice left empty, the fail message is the app's gd_server_maintain_wraning
        // string.
        assertEquals("NativeAgent.Message('DreamerCheckServerStateFail','" + string("gd_server_maintain_wraning") + "')",
                clickLogin("1001"));

        // Request-fail answers consist of two app strings followed by a numeric error code.
        String requestFail = string("gd_request_fail") + string("gd_error_code");
        // A mark whose last character is 2 is answered with the request-fail text and code 1000.
        PlatformServer.changeNext("/server/checkEnc", a -> mark(a, "pellalix:1001:2", ""));
        assertEquals("NativeAgent.Message('DreamerCheckServerStateFail','" + requestFail + "1000')", clickLogin("1001"));

        // Server code 9999 gives code 2101 and also uploads an error report, which is awaited
        // before it is read.
        assertEquals("NativeAgent.Message('DreamerCheckServerStateFail','" + requestFail + "2101')", clickLogin("9999"));
        Sdk.waitFor("the error report", () -> !PlatformServer.received("/errorlog/sdk").isEmpty());
        // The report's content is a JSON array. Its first entry must hold the error id, type 3,
        // the posted body containing the server code, and the user id.
        JsonObject report = JsonParser.parseString(PlatformServer.received("/errorlog/sdk").get(0).get("content"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("4042101", report.get("errorid").getAsString());
        assertEquals("3", report.get("type").getAsString());
        assertTrue(report.get("postContent").getAsString().contains("\"servercode\":\"9999\""));
        assertEquals(GDAppInfo.getInstance().getUserInfo(main).getUserid(), report.get("userid").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mark(Map<String, Object> answer, String mark, String notice) {
        Map<String, Object> server = (Map<String, Object>) answer.get("data");
        server.put("statusMark", Base64.getEncoder().encodeToString(mark.getBytes()));
        server.put("repairNoticeContext", notice);
        return answer;
    }

    /**
     * Looks up an app string resource by name at run time, so the expected messages follow the
     * app's own texts.
     */
    private String string(String name) {
        return main.getString(main.getResources().getIdentifier(name, "string", main.getPackageName()));
    }

    @Test
    public void customEventIsUploadedWithItsParamsAndKeyedEventsNeedTheirKey() {
        // A free-form behaviour type is uploaded as an event of that action type. Each k/v param
        // becomes a field, and the user id is added.
        MainActivity.Behaveious("{\"type\":\"tutorial_done\",\"param\":[{\"k\":\"step\",\"v\":\"3\"}]}");
        JsonObject event = awaitEvent("tutorial_done");
        assertEquals("3", event.get("step").getAsString());
        assertEquals(GDAppInfo.getInstance().getUserInfo(main).getUserid(), event.get("userid").getAsString());

        // vip_level without params is refused with an alert and not uploaded; once it has an
        // af_key param, it is uploaded.
        MainActivity.Behaveious("{\"type\":\"vip_level\",\"param\":[]}");
        assertEquals("vip_level:no params", Sdk.alertMessage());
        MainActivity.Behaveious("{\"type\":\"vip_level\",\"param\":[{\"k\":\"af_key\",\"v\":\"5\"}]}");
        assertEquals("5", awaitEvent("vip_level").get("af_key").getAsString());
    }

    @Test
    public void eventNamesOutsideThePatternOrReservedAreNotUploaded() {
        // These names contain a hyphen, consist only of underscores, contain a space, are
        // start_game, or are empty. The loop below checks that the first four are absent from the
        // log.
        for (String name : new String[] {"level-up", "___", "lv 2", "start_game", ""}) {
            MainActivity.Behaveious("{\"type\":\"" + name + "\",\"param\":[]}");
        }
        // Non-Latin letters and leading or trailing underscores are accepted. These two are sent
        // after the refused names and awaited before the log is scanned.
        MainActivity.Behaveious("{\"type\":\"關卡_2\",\"param\":[]}");
        MainActivity.Behaveious("{\"type\":\"_boss_\",\"param\":[]}");
        awaitEvent("關卡_2");
        awaitEvent("_boss_");
        for (JsonObject e : Sdk.loggedEvents()) {
            String type = e.get("actionType").getAsString();
            assertFalse(type, type.equals("level-up") || type.equals("___") || type.equals("lv 2") || type.equals("start_game"));
        }
    }
}

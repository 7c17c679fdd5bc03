/*
 * Takes the login paths other than the plain guest one: member account, phone, free login with a
 * saved user, and Facebook, Google and Twitter sign-in. It also covers the account-status (sts)
 * and refund-check (rfct) parts of a guest login answer. Each test starts the app, opens the login
 * page through Sdk.loginPage and taps a channel by its index in the server's loginType list. It
 * then waits until MainAgent reports a login, or checks that it does not. Server answers are
 * reshaped only for the next guest login via changeNextGuestLogin, and the request bodies the
 * platform received are checked.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.gd.gdlib.dto.User;
import com.gd.platform.activity.GdLoginActivity;
import com.gd.platform.activity.GdMemberLoginActivity;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.gd.platform.activity.noemailactivity.GdPhoneMemberLoginActivity;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.pellalix.ui.MainActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import platformserver.PlatformServer;

/** Login paths beyond the guest one, the account-status and refund-check answers, login errors. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {

    /**
     * Login state held by MainAgent; every path here counts as logged in once this turns true.
     */
    private static boolean loggedIn() {
        return MainAgent.getInstance().getLogin_State();
    }

    /**
     * Finds an EditText by resource name in the screen's window and sets its text; Sdk.view fails
     * the test if no such view exists.
     */
    private static void fill(Activity screen, String field, String text) {
        Sdk.<EditText>view(screen.getWindow().getDecorView(), field).setText(text);
    }

    /**
     * Taps a view found by resource name in the screen's window.
     */
    private static void click(Activity screen, String button) {
        Sdk.view(screen.getWindow().getDecorView(), button).performClick();
    }

    /** Taps the guest channel and confirms the guest tip (shown until a guest without bindings was warned). */
    private static void tapGuest(GdLoginActivity page) {
        // Channel 0 is the guest channel. Its tip must be showing before the positive button is
        // tapped.
        Sdk.tapChannel(page, 0);
        Sdk.waitFor("the guest tip", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Changes entries of one part (sts, rfct) of the next guest login answer. */
    @SuppressWarnings("unchecked")
    private static void changeNextGuestLogin(String part, Object... keysAndValues) {
        // Changes only the next /user/tourLoginNew answer. The part is read from answer.data, and
        // for rfct one level further down, its own data map. The rest is key/value pairs:
        // ("code","1001","message","Status unknown.") puts code=1001 and message=Status unknown.
        // into the part. An odd count fails on the last key.
        PlatformServer.changeNext("/user/tourLoginNew", answer -> {
            Map<String, Object> target = (Map<String, Object>) ((Map<String, Object>) answer.get("data")).get(part);
            if (part.equals("rfct")) {
                target = (Map<String, Object>) target.get("data");
            }
            for (int i = 0; i < keysAndValues.length; i += 2) {
                target.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return answer;
        });
    }

    @Test
    public void memberAccountLoginReachesTheAgent() {
        MainActivity main = Sdk.startApp();
        // The member exists on the platform before the page opens. Channel 1 of the default list
        // opens the member login screen.
        String userid = PlatformServer.addMember("ann@example.com", "secret1");
        GdLoginActivity page = Sdk.loginPage(main);
        Sdk.tapChannel(page, 1); // account
        GdMemberLoginActivity member = Sdk.open(page, GdMemberLoginActivity.class);
        fill(member, "gd_account", "ann@example.com");
        fill(member, "gd_password", "secret1");
        click(member, "gd_login");
        Sdk.waitFor("the login to reach the agent", SdkLoginTest::loggedIn);
        assertEquals("ann@example.com", PlatformServer.received("/user/phEmailLoginNew").get(0).get("username"));
        assertEquals(userid, MainAgent.getInstance().getSDKUser().getUserId());
        assertTrue(member.isFinishing());
    }

    @Test
    public void memberLoginChecksTheAccountFieldAndShowsAWrongPasswordAnswer() {
        MainActivity main = Sdk.startApp();
        PlatformServer.addMember("ann@example.com", "secret1");
        GdLoginActivity page = Sdk.loginPage(main);
        Sdk.tapChannel(page, 1);
        GdMemberLoginActivity member = Sdk.open(page, GdMemberLoginActivity.class);
        // With the account left empty, the login is refused by a toast on the device, and no
        // request is sent.
        fill(member, "gd_password", "secret1");
        click(member, "gd_login");
        Sdk.waitFor("the empty-account toast", () -> "Please enter your account.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PlatformServer.received("/user/phEmailLoginNew").isEmpty());

        fill(member, "gd_account", "ann@example.com");
        // The wrong password does reach the platform; its refusal comes back as a toast, and the
        // screen stays open and not logged in.
        fill(member, "gd_password", "wrong");
        click(member, "gd_login");
        Sdk.waitFor("the refusal", () -> "Wrong account or password.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loggedIn());
        assertFalse(member.isFinishing());
    }

    @Test
    public void phoneLoginReachesTheAgent() {
        MainActivity main = Sdk.startApp();
        // The setting is made before loginPage so that the SDK's config request sees it, which
        // puts phone at channel index 1.
        PlatformServer.setting("loginType", "tourist,phone");
        String userid = PlatformServer.addMember("912345678", "secret2");
        GdLoginActivity page = Sdk.loginPage(main);
        Sdk.tapChannel(page, 1);
        GdPhoneMemberLoginActivity phone = Sdk.open(page, GdPhoneMemberLoginActivity.class);
        fill(phone, "gd_account_phone", "912345678");
        fill(phone, "gd_pssword", "secret2");
        click(phone, "gd_login");
        Sdk.waitFor("the login to reach the agent", SdkLoginTest::loggedIn);
        assertEquals(userid, MainAgent.getInstance().getSDKUser().getUserId());
        // A phone login gives the SDK user login type 4.
        assertEquals(4, MainAgent.getInstance().getSDKUser().getLoginType());
    }

    @Test
    public void aSavedUserLogsInFreeOnTheNextStart() {
        // The first guest login leaves a saved user. nextStart keeps the platform state, so that
        // user's session is still valid.
        Sdk.loginAsGuest();
        User first = MainAgent.getInstance().getSDKUser();
        MainActivity main = Sdk.nextStart();
        GdCheckVersionActivity check = Sdk.open(main, GdCheckVersionActivity.class);
        Sdk.waitFor("the start to finish", check::isFinishing);
        IxbeVelLoginActivity router = Sdk.open(check, IxbeVelLoginActivity.class);
        // The router shows a loading dialog whose name field, for this saved guest, begins with
        // Guest.
        Dialog tips = Sdk.latestDialog();
        TextView name = Sdk.view(tips.getWindow().getDecorView(), "gd_loading_name");
        assertTrue(name.getText().toString().startsWith("Guest"));
        Sdk.waitFor("the login to reach the agent", SdkLoginTest::loggedIn);
        // The free login sends the earlier session id and must come back with the same user id but
        // a new session id.
        assertEquals(first.getSessionId(), PlatformServer.received("/user/freeLoginNew").get(0).get("sessionid"));
        User next = MainAgent.getInstance().getSDKUser();
        assertEquals(first.getUserId(), next.getUserId());
        assertNotEquals(first.getSessionId(), next.getSessionId());
        assertTrue(router.isFinishing());
    }

    @Test
    public void facebookSignInLogsInThroughThePlatform() {
        MainActivity main = Sdk.startApp();
        GdLoginActivity page = Sdk.loginPage(main);
        // In the default channel list, index 2 is Facebook. No screen is driven, and the third id
        // sent is the user id of the current Facebook access token.
        Sdk.tapChannel(page, 2); // fb
        Sdk.waitFor("the login to reach the agent", SdkLoginTest::loggedIn);
        Map<String, String> request = PlatformServer.received("/user/tpLoginNew").get(0);
        assertEquals("fb", request.get("sitecode"));
        assertEquals(com.facebook.AccessToken.getCurrentAccessToken().getUserId(), request.get("thirdid"));
        assertEquals(1, MainAgent.getInstance().getSDKUser().getLoginType());
    }

    @Test
    public void googleSignInLogsInThroughThePlatform() {
        MainActivity main = Sdk.startApp();
        PlatformServer.setting("loginType", "tourist,google");
        GdLoginActivity page = Sdk.loginPage(main);
        Sdk.tapChannel(page, 1);
        Intent signIn = Sdk.nextStarted(page);
        // The Google sign-in screen is built from the intent the page started, and its result is
        // handed back to the page as the system would.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, signIn).setup().get();
        shadowOf(page).receiveResult(signIn, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        Sdk.waitFor("the login to reach the agent", SdkLoginTest::loggedIn);
        Map<String, String> request = PlatformServer.received("/user/tpLoginNew").get(0);
        assertEquals("google", request.get("sitecode"));
        assertEquals(shadowOf(hub).getResultIntent().getStringExtra(SignInHubActivity.EXTRA_ACCOUNT_ID), request.get("thirdid"));
    }

    @Test
    public void twitterSignInLogsInThroughTheBrowserCallback() {
        MainActivity main = Sdk.startApp();
        PlatformServer.setting("loginType", "tourist,twitter");
        GdLoginActivity page = Sdk.loginPage(main);
        Sdk.tapChannel(page, 1);
        // Sdk.twitterSignIn runs the sign-in screen with its browser callback and returns the
        // screen's result to the page.
        Sdk.twitterSignIn(page);
        Sdk.waitFor("the login to reach the agent", SdkLoginTest::loggedIn);
        Map<String, String> request = PlatformServer.received("/user/tpLoginNew").get(0);
        assertEquals("twitter", request.get("sitecode"));
        // The platform's player for this twitter id must be the user the agent logged in as, and
        // the login type must be 1.
        assertEquals(PlatformServer.addThirdPartyPlayer("twitter", request.get("thirdid")), MainAgent.getInstance().getSDKUser().getUserId());
        assertEquals(1, MainAgent.getInstance().getSDKUser().getLoginType());
    }

    @Test
    public void accountStatusAnswers() {
        MainActivity main = Sdk.startApp();
        GdLoginActivity page = Sdk.loginPage(main);
        // A code of 1001 in sts refuses the login with its message as a toast, and the login page
        // stays open.
        changeNextGuestLogin("sts", "code", "1001", "message", "Status unknown.");
        tapGuest(page);
        Sdk.waitFor("the status refusal", () -> "Status unknown.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        // isCloseStay 2 shows the closing dialog with the message and sends the
        // chkRefundReleaseClose check. The login is held until gd_gp_ok is tapped.
        changeNextGuestLogin("sts", "isCloseStay", "2", "message", "This account is waiting to be closed.");
        tapGuest(page);
        Dialog closing = Sdk.dialogWith("gd_gp_login_close_stay_text");
        assertEquals("This account is waiting to be closed.",
                Sdk.<TextView>view(closing.getWindow().getDecorView(), "gd_gp_login_close_stay_text").getText().toString());
        Sdk.waitFor("the closing check", () -> !PlatformServer.received("/user/chkRefundReleaseClose").isEmpty());
        assertFalse(loggedIn());
        Sdk.view(closing.getWindow().getDecorView(), "gd_gp_ok").performClick();
        Sdk.waitFor("the login to reach the agent", SdkLoginTest::loggedIn);
    }

    @Test
    public void aRefundCheckMismatchShowsTheDialogAndItsButtonEndsTheApp() {
        MainActivity main = Sdk.startApp();
        GdLoginActivity page = Sdk.loginPage(main);
        // A dk of 0 in rfct's data shows the refund dialog with a non-empty message and no login.
        // Its button must exit with status 0, caught by Sdk.exitStatus.
        changeNextGuestLogin("rfct", "dk", "0");
        tapGuest(page);
        Dialog refund = Sdk.dialogWith("gd_replenishment_dialog_msg");
        View root = refund.getWindow().getDecorView();
        assertFalse(Sdk.<TextView>view(root, "gd_replenishment_dialog_msg").getText().toString().isEmpty());
        assertFalse(loggedIn());
        assertEquals(Integer.valueOf(0), Sdk.exitStatus(() -> Sdk.view(root, "gd_replenishment_dialog_now").performClick()));
    }
}

/*
 * Checks how login reacts to the game's calls: reLogin with a saved session, LogOut followed by
 * reLogin, log out from the member centre, and a session the server has ended. Each test starts
 * from a guest login. It reads the game's answers from the last script sent and compares session
 * ids with the requests PlatformServer received.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.gd.gdlib.dto.User;
import com.gd.platform.activity.GdCheckUserServerActivity;
import com.gd.platform.activity.GdLoginActivity;
import com.gd.platform.activity.GdLoginSwitchActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import platformserver.PlatformServer;

/** reLogin, the game's log out, the member centre's log out and token expiry, as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class GameLoginTest {

    /**
     * The game's ClickLogin behaviour for server code 1001; in these tests it leads to the
     * server-check page.
     */
    private static final String CLICK_LOGIN = "{\"type\":\"ClickLogin\",\"param\":[{\"k\":\"serverCode\",\"v\":\"1001\"}]}";

    private static String lastScript() {
        List<String> scripts = GameCallsTest.gameScripts();
        // An empty string, rather than null, lets the wait conditions call startsWith or contains
        // when nothing has been sent yet.
        return scripts.isEmpty() ? "" : scripts.get(scripts.size() - 1);
    }

    /** The login page that Login()/reLogin() opened once the saved user's free login is off. */
    private static GdLoginSwitchActivity switchPage(MainActivity main) {
        // The login entry activity opens first; the switch page is expected to be started from it.
        IxbeVelLoginActivity router = Sdk.open(main, IxbeVelLoginActivity.class);
        return Sdk.open(router, GdLoginSwitchActivity.class);
    }

    @Test
    public void reLoginOpensTheLoginAgainAndAnswersTheGame() {
        MainActivity main = Sdk.loginAsGuest();
        User first = MainAgent.getInstance().getSDKUser();
        MainActivity.reLogin();
        Sdk.open(main, IxbeVelLoginActivity.class);
        Sdk.waitFor("the login answer", () -> lastScript().startsWith("NativeAgent.OnLogin("));
        User next = MainAgent.getInstance().getSDKUser();
        // A new session id shows the login was redone rather than the old user being reused.
        assertNotEquals(first.getSessionId(), next.getSessionId());
        assertTrue(lastScript(), lastScript().contains("\"uid\":\"" + next.getSessionId() + "\""));
        // The free-login request carried the first session's id, so the new session comes from the
        // saved one.
        assertEquals(first.getSessionId(), PlatformServer.received("/user/freeLoginNew").get(0).get("sessionid"));
    }

    @Test
    public void logOutEndsTheFreeLoginSoReLoginOpensTheSwitchPage() {
        MainActivity main = Sdk.loginAsGuest();
        User first = MainAgent.getInstance().getSDKUser();
        MainActivity.LogOut();
        Sdk.waitFor("the log out", () -> true);
        // LogOut on its own sends the game no answer.
        assertTrue("nothing goes to the game", GameCallsTest.gameScripts().isEmpty());

        MainActivity.reLogin();
        GdLoginSwitchActivity page = switchPage(main);
        TextView account = Sdk.view(page.getWindow().getDecorView(), "gd_switch_text");
        // The switch page still shows the saved guest, so LogOut keeps the user but stops the
        // silent free login.
        assertTrue(account.getText().toString().startsWith("Guest"));
        // No free-login request has been made before play is pressed.
        assertTrue(PlatformServer.received("/user/freeLoginNew").isEmpty());
        Sdk.view(page.getWindow().getDecorView(), "gd_play").performClick();
        Sdk.waitFor("the login answer", () -> lastScript().startsWith("NativeAgent.OnLogin("));
        assertEquals(first.getSessionId(), PlatformServer.received("/user/freeLoginNew").get(0).get("sessionid"));
        // Pressing play logs in with the saved session and returns the same user.
        assertEquals(first.getUserId(), MainAgent.getInstance().getSDKUser().getUserId());
    }

    @Test
    public void memberCentreLogOutAnswersTheGame() {
        MainActivity main = Sdk.loginAsGuest();
        MainActivity.Behaveious(CLICK_LOGIN);
        Sdk.open(main, GdCheckUserServerActivity.class);
        // The member centre is opened only after the game has received the server-check answer.
        Sdk.waitFor("the server check", () -> lastScript().contains("DreamerCheckServerState"));
        MainActivity.OnMessage("{\"type\":\"MemberCenter\",\"msg\":\"\"}");
        GdMemberCenterActivity centre = Sdk.open(main, GdMemberCenterActivity.class);
        Sdk.view(centre.getWindow().getDecorView(), "gd_member_btn_loginout").performClick();
        // OnLogOut(0) must be the very last script, not just one of them.
        Sdk.waitFor("the log-out answer", () -> "NativeAgent.OnLogOut(0)".equals(lastScript()));
        MainActivity.Login();
        switchPage(main);
    }

    @Test
    public void anEndedSessionSendsTheGameBackToLogin() {
        MainActivity main = Sdk.loginAsGuest();
        // Ending every session on the server makes the next check of the saved login fail.
        PlatformServer.expireSessions();
        MainActivity.Behaveious(CLICK_LOGIN);
        Sdk.open(main, GdCheckUserServerActivity.class);
        // Here any script, not only the last one, may be the log out.
        Sdk.waitFor("the log-out answer", () -> GameCallsTest.gameScripts().contains("NativeAgent.OnLogOut(0)"));

        MainActivity.Login();
        GdLoginSwitchActivity page = switchPage(main);
        Sdk.view(page.getWindow().getDecorView(), "gd_play").performClick(); // the saved session has ended
        // With the saved session ended, play leads to the full login page instead of logging in.
        Sdk.open(page, GdLoginActivity.class);
    }
}

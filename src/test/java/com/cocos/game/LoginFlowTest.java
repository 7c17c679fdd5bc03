/*
 * Logs in as a guest and checks both ends. The tourLoginNew request must carry the game code
 * pellalix. A later Login() call must answer the game with an OnLogin script whose JSON account,
 * uid and token equal the SDK user's user id, session id and token.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gd.gdlib.dto.User;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import platformserver.PlatformServer;

/** The agent joins, the SDK starts against the platform server, a guest logs in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void guestLoginThroughTheLoginPageReachesTheGame() {
        MainActivity main = Sdk.loginAsGuest();
        User user = MainAgent.getInstance().getSDKUser();
        Map<String, String> request = PlatformServer.received("/user/tourLoginNew").get(0);
        assertEquals("pellalix", request.get("gamecode"));

        MainActivity.Login();
        Sdk.waitFor("the login answer to the game", () -> !GameCallsTest.gameScripts().isEmpty());
        String script = GameCallsTest.gameScripts().get(0);
        assertTrue(script, script.startsWith("NativeAgent.OnLogin('"));
        // substring(21) skips the 21 characters of "NativeAgent.OnLogin('", and the last two
        // characters "')" are cut, leaving the JSON.
        JsonObject login = JsonParser.parseString(script.substring(21, script.length() - 2)).getAsJsonObject();
        assertEquals(user.getUserId(), login.get("account").getAsString());
        // uid carries the session id, not the user id.
        assertEquals(user.getSessionId(), login.get("uid").getAsString());
        assertEquals(user.getToken(), login.get("token").getAsString());
    }
}

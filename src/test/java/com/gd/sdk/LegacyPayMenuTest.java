/*
 * Checks the legacy pay menu end to end. The menu shows the role and loads the channel list from
 * the platform with the server code and the game's extra params. It opens Google Play's item list
 * for the first channel and a web page for the second, and that page's result then reaches the pay
 * listener. A second test drives the older web pay activity directly: links on the page's own host
 * stay in its WebView, others go to an outside ACTION_VIEW, and an SMS requested from a background
 * thread is sent only after the user says yes. Pay singletons are forgotten before each test.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.cocos.game.Sdk;
import com.cocos.game.SinglePayTest;
import com.gd.platform.activity.GdGooglePlayActivity;
import com.gd.platform.activity.GdPayActivity;
import com.gd.platform.activity.GdWebPayActivity;
import com.gd.sdk.activity.GdWPActivity;
import com.pellalix.ui.MainActivity;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import platformserver.PlatformServer;

/** The legacy pay menu, IXBEVEL.gamedreamerPay: the platform's pay channels, Google Play's item list, a web channel's page and its result; the older web pay page. */
@RunWith(RobolectricTestRunner.class)
public class LegacyPayMenuTest {

    @Before
    public void freshPayment() {
        Sdk.forgetSingletons(SinglePayTest.PAY_SINGLETONS);
    }

    @Test
    public void payMenuListsTheChannelsAndAWebChannelsResultReachesTheListener() {
        MainActivity main = Sdk.inGame();
        List<String> results = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        // Extra params given to gamedreamerPay are passed on, so level must appear in the channel
        // request.
        params.put("level", "1");
        IXBEVEL.gamedreamerPay(main, params, (success, point) -> results.add(success + ":" + point));
        GdPayActivity menu = Sdk.open(main, GdPayActivity.class);
        View root = menu.getWindow().getDecorView();
        assertEquals("Character: Hero", Sdk.<TextView>view(root, "gd_pay_rolename").getText().toString());
        GridView grid = Sdk.view(root, "gd_pay_list");
        // The test treats a set adapter as the sign that the channel list has arrived.
        Sdk.waitFor("the pay channels", () -> grid.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // Reads each channel name from a freshly built item view (no convert view) rather than
        // from the laid-out grid.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(Sdk.<TextView>view(grid.getAdapter().getView(i, null, grid), "gd_pay_type_name").getText().toString());
        }
        assertEquals(List.of("Google Play", "MyCard", "Gash"), names);
        Map<String, String> asked = PlatformServer.received("/payChannel/getGamePayChannel").get(0);
        assertEquals("1001", asked.get("servercode"));
        assertEquals("1", asked.get("level"));

        // Position 0 is Google Play; its screen opens from the menu, and its item list has three
        // entries.
        grid.performItemClick(null, 0, 0);
        GdGooglePlayActivity play = Sdk.open(menu, GdGooglePlayActivity.class);
        ListView items = Sdk.view(play.getWindow().getDecorView(), "gd_listview");
        Sdk.waitFor("Google Play's items", () -> items.getAdapter() != null);
        assertEquals(3, items.getAdapter().getCount());

        // Position 1 is MyCard, a web channel whose page is opened from the main activity rather
        // than from the menu.
        grid.performItemClick(null, 1, 0);
        GdWPActivity web = Sdk.open(main, GdWPActivity.class);
        String url = shadowOf((WebView) Sdk.view(web.getWindow().getDecorView(), "gd_third_webview")).getLastLoadedUrl();
        String prefix = "https://www.publisher07.example/pay/mycard.html?upcode=";
        assertTrue(url, url.startsWith(prefix) && url.contains("&language="));
        // The upcode value is Base64 text, cut from just after the prefix up to "&language=" and
        // decoded as UTF-8 before the role and scheme are checked.
        String upcode = new String(Base64.getDecoder().decode(url.substring(prefix.length(), url.indexOf("&language="))), StandardCharsets.UTF_8);
        assertTrue(upcode, upcode.startsWith("tid=11&servercode=1001&roleid=5566&rolename=Hero&"));
        assertTrue(upcode, upcode.endsWith("&scheme=pellalix://"));

        // Calling SendPayResult as the page would reports 60 points, which reaches the listener as
        // success true and point 60.
        web.SendPayResult(60);
        Sdk.waitFor("the pay result", () -> !results.isEmpty());
        assertEquals(List.of("true:60"), results);
    }

    @Test
    public void olderWebPayPageKeepsOtherOriginsOutOfItsViewAndAsksBeforeTheBridgesSms() throws Exception {
        String page = "https://www.publisher07.example/pay/sms.html";
        // The page URL is passed in the url extra; setup takes the activity through create, start
        // and resume.
        GdWebPayActivity pay = Robolectric.buildActivity(GdWebPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GdWebPayActivity.class).putExtra("url", page)).setup().get();
        ViewGroup layout = Sdk.view(pay.getWindow().getDecorView(), "gd_web_pay_layout");
        // The WebView is taken as the last child of the pay layout.
        WebView web = (WebView) layout.getChildAt(layout.getChildCount() - 1);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the page's own host is loaded in the view, so it becomes the last loaded URL.
        client.shouldOverrideUrlLoading(web, "https://www.publisher07.example/pay/next.html");
        assertEquals("https://www.publisher07.example/pay/next.html", shadowOf(web).getLastLoadedUrl());
        // A link on another host is not loaded in the view: the last URL stays the same, and an
        // ACTION_VIEW intent for that link is started instead.
        client.shouldOverrideUrlLoading(web, "https://elsewhere.example/pay.html");
        assertEquals("https://www.publisher07.example/pay/next.html", shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/pay.html", outside.getDataString());

        // SendSMS is called off the main thread, as JavaScript bridge calls arrive; joining the
        // thread first ensures the prompt has been posted before the wait begins.
        Thread bridge = new Thread(() -> pay.SendSMS("5550100", "PAY 60", "Send the pay SMS?", "onSms"));
        bridge.start();
        bridge.join();
        Sdk.waitFor("the SMS prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        Button send = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE);
        send.performClick();
        // Idling the main looper runs the work queued by the yes click before the sent message is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow of the default SmsManager records the last text message sent.
        ShadowSmsManager sms = Shadow.extract(SmsManager.getDefault());
        assertEquals("5550100", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("PAY 60", sms.getLastSentTextMessageParams().getText());
    }
}

/*
 * Drives the SDK start that MainActivity opens as GdCheckVersionActivity, against PlatformServer,
 * whose settings and next answers each test changes before it opens the check. Every test starts
 * the app with Sdk.startApp, opens the check activity, and follows it either to the
 * IxbeVelLoginActivity login or to the app's exit. tip waits for the alert the start shows, and
 * string looks up the app's own text by resource name so the assertions compare against it.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.gd.platform.activity.IxbeVelLoginActivity;
import com.gd.sdk.activity.GdCheckVersionActivity;
import com.pellalix.ui.MainActivity;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import platformserver.PlatformServer;

/** The SDK start from MainActivity's start: config check, consent, notice, version and error tips. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {

    /**
     * Waits until the latest dialog is an AlertDialog that is showing; a dismissed or non-alert
     * latest dialog keeps the wait going.
     */
    private static AlertDialog tip() {
        Sdk.waitFor("a tip", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Resolves the id by name with getIdentifier, so no generated R class is needed; a name with
     * no resource gives id 0 and getString then throws.
     */
    private static String string(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void startChecksTheConfigShowsTheNoticeAndOpensTheLogin() {
        MainActivity main = Sdk.startApp();
        // showNotice set to 1 makes the start show the notice page in a web view dialog.
        PlatformServer.setting("showNotice", 1);
        GdCheckVersionActivity check = Sdk.open(main, GdCheckVersionActivity.class);
        Dialog notice = Sdk.dialogWith("gd_webview_layout");
        // The first config request the start sent; its gamecode field names this game.
        Map<String, String> config = PlatformServer.received("/mobile/get/config").get(0);
        assertEquals("pellalix", config.get("gamecode"));
        ViewGroup web = Sdk.view(notice.getWindow().getDecorView(), "gd_webview_layout");
        // The web view is taken as the last child of the notice layout.
        WebView page = (WebView) web.getChildAt(web.getChildCount() - 1);
        assertEquals("https://www.publisher07.example/notice/pellalix.html", shadowOf(page).getLastLoadedUrl());
        // While the notice is open the check activity stays open; closing it lets the start go on.
        assertFalse("the start waits for the notice", check.isFinishing());

        Sdk.view(notice.getWindow().getDecorView(), "gd_header_close").performClick();
        Sdk.waitFor("the start to finish", check::isFinishing); // consent and config both done
        assertFalse(notice.isShowing());
        Sdk.open(check, IxbeVelLoginActivity.class);
    }

    @Test
    public void optionalUpdateCancelContinuesForcedUpdateEndsTheApp() {
        MainActivity main = Sdk.startApp();
        // newestPackageVersion is set high so the check offers an optional update, whose negative
        // button lets the start go on to the login.
        PlatformServer.setting("newestPackageVersion", 999999);
        GdCheckVersionActivity check = Sdk.open(main, GdCheckVersionActivity.class);
        AlertDialog optional = tip();
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Sdk.waitFor("the start to finish", check::isFinishing);
        Sdk.open(check, IxbeVelLoginActivity.class);

        // Each button gets its own fresh start with minPackageVersion set high; both must end the
        // app with status 0 and finish the game activity, and only the positive one also opens a
        // store search for this package.
        for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            MainActivity game = Sdk.startApp();
            PlatformServer.setting("minPackageVersion", 999999);
            GdCheckVersionActivity forcedCheck = Sdk.open(game, GdCheckVersionActivity.class);
            AlertDialog forced = tip();
            // Sdk.exitStatus runs the click and returns the exit code it caught.
            assertEquals(Integer.valueOf(0), Sdk.exitStatus(() -> forced.getButton(button).performClick()));
            assertTrue(game.isFinishing());
            if (button == AlertDialog.BUTTON_POSITIVE) {
                Intent store = shadowOf(forcedCheck).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("market://search?q=" + forcedCheck.getPackageName(), store.getDataString());
            }
        }
    }

    @Test
    public void anErrorAnswerShowsRetryOrExitAndRetryChecksAgain() {
        MainActivity main = Sdk.startApp();
        // Only the next config answer is rewritten: code 1001 and no data make that check fail,
        // and the retry then gets a normal answer.
        PlatformServer.changeNext("/mobile/get/config", answer -> {
            answer.put("code", 1001);
            answer.remove("data");
            return answer;
        });
        GdCheckVersionActivity check = Sdk.open(main, GdCheckVersionActivity.class);
        AlertDialog error = tip();
        assertEquals(string("gd_update_error_content"), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        assertEquals(string("gd_exist"), error.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(string("gd_retry"), error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Sdk.waitFor("the start to finish", check::isFinishing);
        // Two config requests: the failed one and the retry.
        assertEquals(2, PlatformServer.received("/mobile/get/config").size());
        Sdk.open(check, IxbeVelLoginActivity.class);
    }
}

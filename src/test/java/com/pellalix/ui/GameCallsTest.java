/*
 * Drives MainActivity's static entry points as the game would and checks the app's answers: views,
 * dialogs, started intents, the clipboard, process kills and scripts sent back through the Cocos
 * bridge. Messages reach OnMessage as JSON with a type and a msg, and msg is often a JSON string
 * itself, hence the doubled escapes. Effects are mostly posted to the main looper, so tests idle
 * it before asserting.
 */
package com.pellalix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellalix.channelagent.R;
import com.pellalix.widget.LoadingView;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The game's calls that need no SDK, through MainActivity's entry points. */
@RunWith(RobolectricTestRunner.class)
public class GameCallsTest {
    private MainActivity main;

    @Before
    public void start() {
        main = AppStartTest.startApp();
        // Drops what the app start logged, so gameScripts holds only this test's scripts.
        ShadowLog.clear();
    }

    /** The scripts the game received, in order. */
    public static List<String> gameScripts() {
        // Each log message under the bridge's tag counts as one script, kept in log order; the
        // list is empty when nothing was sent.
        return ShadowLog.getLogsForTag(CocosJavascriptJavaBridge.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    static void idle() {
        // Runs the main-looper tasks already due without moving the clock; delayed tasks need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pkgDataIsTheAssetPlusLaunchFields() {
        // GetPkgData gives JSON text: spid and Deploy are fixed fields, while applicationId and
        // language must match this build and Locale.getDefault().toString(), such as en_US.
        JsonObject data = JsonParser.parseString(MainActivity.GetPkgData()).getAsJsonObject();
        assertEquals("1", data.get("spid").getAsString());
        assertTrue(data.has("Deploy"));
        assertEquals(0, data.get("inseid").getAsInt());
        assertEquals("com.pellalix.channelagent", data.get("applicationId").getAsString());
        assertEquals(java.util.Locale.getDefault().toString(), data.get("language").getAsString());
    }

    @Test
    public void copyTextLandsOnTheClipboard() {
        MainActivity.CopyText("INVITE-42");
        idle();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE-42", clipboard.getText().toString());
    }

    @Test
    public void progressTextsUpdateTheOverlayAndLoadCompleteRemovesIt() {
        // title, proText and speed fill the three text views and pro drives the bar, which must
        // end above zero for pro 1.0.
        MainActivity.OnMessage("{\"type\":\"setProTipText2\",\"msg\":\"{\\\"title\\\":\\\"Downloading\\\","
                + "\\\"proText\\\":\\\"3/10 MB\\\",\\\"pro\\\":1.0,\\\"speed\\\":\\\"1.2MB/s\\\"}\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Downloading", ((TextView) main.findViewById(R.id.pb_tip)).getText().toString());
        assertEquals("3/10 MB", ((TextView) main.findViewById(R.id.pb_total)).getText().toString());
        assertEquals("1.2MB/s", ((TextView) main.findViewById(R.id.pb_speed)).getText().toString());
        assertTrue(((ProgressBar) main.findViewById(R.id.animated_progress_bar)).getProgress() > 0);

        MainActivity.LoadComplete();
        // After LoadComplete and three seconds of looper time the overlay's bar is gone from the
        // view tree, so findViewById gives null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(main.findViewById(R.id.animated_progress_bar));
    }

    /**
     * Fails unless the latest dialog is showing; gives null when it has no view with that id.
     */
    private Button tipButton(int id) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(id);
    }

    @Test
    public void tipDialogAnswersTheGameWithTheTipId() {
        String tip = "{\"type\":\"ShowTip\",\"msg\":\"{\\\"ID\\\":\\\"7\\\",\\\"title\\\":\\\"Hi\\\",\\\"msg\\\":\\\"Claim?\\\","
                + "\\\"textConfirm\\\":\\\"OK\\\",\\\"textCencel\\\":\\\"No\\\"}\"}";
        MainActivity.OnMessage(tip);
        idle();
        Button ok = tipButton(R.id.dialog_positive);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        idle();
        // Confirm answers ShowTipConfirm with the tip's ID as argument, and nothing else is sent.
        assertEquals(List.of("NativeAgent.Message('ShowTipConfirm','7')"), gameScripts());

        // Same tip again; contains is used because the first answer is still logged.
        MainActivity.OnMessage(tip);
        idle();
        tipButton(R.id.dialog_negative).performClick();
        idle();
        assertTrue(gameScripts().contains("NativeAgent.Message('ShowTipCencel','7')"));
    }

    @Test
    public void tipWithoutIdAnswersNothing() {
        // With no ID the dialog still shows, but confirming sends no script.
        MainActivity.OnMessage("{\"type\":\"ShowTip\",\"msg\":\"{\\\"title\\\":\\\"Hi\\\",\\\"msg\\\":\\\"m\\\"}\"}");
        idle();
        tipButton(R.id.dialog_positive).performClick();
        idle();
        assertTrue(gameScripts().isEmpty());
    }

    @Test
    public void openUrlStartsAViewIntent() {
        MainActivity.OnMessage("{\"type\":\"OpenUrl\",\"msg\":\"https://example.com/news\"}");
        idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void restartRelaunchesTheGameScreenAndEndsTheProcess() {
        // Clears kills recorded earlier so wasKilled reflects this test only.
        ShadowProcess.clearKilledProcesses();
        // No idling is needed: reStartGameNoTip starts MainActivity in a new, cleared task and
        // kills this pid before OnMessage returns.
        MainActivity.OnMessage("{\"type\":\"reStartGameNoTip\",\"msg\":\"\"}");
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, relaunch.getFlags());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowProcess.clearKilledProcesses();
        // reStartGame asks first; choosing the negative button must leave the process alive.
        MainActivity.OnMessage("{\"type\":\"reStartGame\",\"msg\":\"{\\\"title\\\":\\\"Restart\\\",\\\"msg\\\":\\\"?\\\"}\"}");
        idle();
        tipButton(R.id.dialog_negative).performClick();
        idle();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyAsksTheGameAndASecondQuickPressAsksToExit() throws InterruptedException {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Within the pair window, the second press sends exitGameTip instead of backPressed; the
        // third, also quick, opens a new pair and sends backPressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Thread.sleep(850); // the pair window is 800 ms of wall-clock time
        // Past the window, the fourth press counts as a first press again.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(List.of("NativeAgent.Message('backPressed','')", "NativeAgent.Message('exitGameTip','')",
                "NativeAgent.Message('backPressed','')", "NativeAgent.Message('backPressed','')"), gameScripts());
        // The exit prompt is left to the game; the activity does not finish itself.
        assertFalse(main.isFinishing());
    }
}

/*
 * Tests local notifications from the game's side. SendLocalNotification messages become
 * WorkManager jobs tagged per notifyId, and the test driver fires them without real waiting. The
 * tests then check the posted notifications, the list query, the cancel answers and the permission
 * request. The game's answers arrive as NativeAgent.Message scripts; answer() finds the first one
 * of a type and clears the log so the next read sees only newer answers.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;
import com.gd.platform.activity.GdNotificationPermissionRequestActivity;
import com.gd.sdk.activity.GdNotificationHandlerActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pellalix.channelagent.R;
import com.pellalix.ui.GameCallsTest;
import com.pellalix.ui.MainActivity;
import com.pellalix.ui.SplashScreenPage;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Local notifications and the notification permission, through the game's messages. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void workManagerWhoseTimeTheTestMoves() {
        // initializeTestWorkManager runs work on a synchronous executor, so a job whose delay is
        // marked as met runs before the driver call returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app); // before the SDK's start takes it
    }

    /**
     * The notification is a JSON string inside the msg field, hence the doubled escapes; isRepeat
     * and repeatType go in quotes, and notifyId, time and show go in as raw values. For example
     * send(11, "Energy", t, "0", "", false) yields msg
     * {"notifyId":11,"title":"Energy","content":"Full!","time":t,"isRepeat":"0","repeatType":"","show":false}.
     */
    private static void send(int id, String title, long time, String isRepeat, String repeatType, boolean show) {
        MainActivity.OnMessage("{\"type\":\"SendLocalNotification\",\"msg\":\"{\\\"notifyId\\\":" + id + ",\\\"title\\\":\\\""
                + title + "\\\",\\\"content\\\":\\\"Full!\\\",\\\"time\\\":" + time + ",\\\"isRepeat\\\":\\\"" + isRepeat
                + "\\\",\\\"repeatType\\\":\\\"" + repeatType + "\\\",\\\"show\\\":" + show + "}\"}");
    }

    /** The text of the game's next answer of this type (answers read are cleared). */
    private static String answer(String type) {
        String start = "NativeAgent.Message('" + type + "','";
        Sdk.waitFor(type, () -> GameCallsTest.gameScripts().stream().anyMatch(s -> s.startsWith(start)));
        // If several answers of the type are waiting, the oldest one is taken.
        String script = GameCallsTest.gameScripts().stream().filter(s -> s.startsWith(start)).findFirst().get();
        ShadowLog.clear();
        // The prefix and the two closing characters "')" are cut off, so
        // NativeAgent.Message('CancelNotificationStateSuc','11') gives 11.
        return script.substring(start.length(), script.length() - 2);
    }

    /** The pending WorkManager job of a notification, or null. */
    private WorkInfo work(int id) throws Exception {
        // Finished jobs are skipped, so after a one-time job has run and a follow-up is queued
        // under the same tag, the follow-up is returned.
        return WorkManager.getInstance(app).getWorkInfosByTag("notification_" + id).get().stream()
                .filter(w -> !w.getState().isFinished()).findFirst().orElse(null);
    }

    private void timeComes(int id) throws Exception {
        // The job must exist; if work(id) is null, getId throws a NullPointerException.
        WorkManagerTestInitHelper.getTestDriver(app).setInitialDelayMet(work(id).getId());
    }

    @Test
    public void notificationIsPostedAtItsTimeListedTappedAndCancelled() throws Exception {
        Sdk.loginAsGuest();
        long time = System.currentTimeMillis() + 60_000;
        send(11, "Energy", time, "0", "", false);
        // The success answer echoes the notification, with single quotes escaped as \' and
        // isRepeat "0" shown as isRepeating=false and repeatType=NONE.
        assertEquals("{notifyId=11, title=\\'Energy\\', content=\\'Full!\\', triggerTimeMillis=" + time
                + ", isRepeating=false, repeatType=NONE}", answer("NotificationStateSuc"));
        // The job's delay follows the trigger time 60 seconds away, so more than 50 seconds is
        // left after setup.
        assertTrue(work(11).getInitialDelayMillis() > 50_000);
        assertNull(shadowOf(notifications).getNotification(11));

        timeComes(11);
        Notification posted = shadowOf(notifications).getNotification(11);
        assertEquals("Energy", shadowOf(posted).getContentTitle().toString());
        assertEquals("Full!", shadowOf(posted).getContentText().toString());
        assertEquals(R.drawable.gd_ic_notification, posted.getSmallIcon().getResId());

        MainActivity.OnMessage("{\"type\":\"QueryNotificationList\",\"msg\":\"\"}");
        JsonArray list = JsonParser.parseString(answer("QueryNotificationList")).getAsJsonArray();
        assertEquals(11, list.get(0).getAsJsonObject().get("notifyId").getAsInt());

        // A tap is simulated by building the handler activity from the Intent saved in the
        // notification's PendingIntent.
        GdNotificationHandlerActivity tapped = Robolectric.buildActivity(GdNotificationHandlerActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        Intent launch = shadowOf(tapped).getNextStartedActivity();
        assertEquals(SplashScreenPage.class.getName(), launch.getComponent().getClassName());
        // The tap also logs event 86 with the notiID field.
        Sdk.waitFor("the tap's event", () -> Sdk.logged("86", "notiID"));

        MainActivity.OnMessage("{\"type\":\"CancelNotificationItem\",\"msg\":\"11\"}");
        assertEquals("11", answer("CancelNotificationStateSuc"));
        MainActivity.OnMessage("{\"type\":\"QueryNotificationList\",\"msg\":\"\"}");
        // After cancelling, the list is an empty JSON array.
        assertEquals("[]", answer("QueryNotificationList"));
    }

    @Test
    public void withShowTheNotificationIsScheduledOnlyOnConfirm() throws Exception {
        Sdk.loginAsGuest();
        long time = System.currentTimeMillis() + 60_000;
        send(12, "Chest", time, "0", "", true);
        // With show set to true, a dialog titled with the notification comes first and nothing is
        // scheduled yet.
        Sdk.waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Chest", ((TextView) Sdk.latestDialog().findViewById(R.id.dialog_title)).getText().toString());
        Sdk.latestDialog().findViewById(R.id.dialog_negative).performClick();
        Sdk.waitFor("the dialog to close", () -> true);
        // Declining sends the game no answer and queues no job.
        assertTrue(GameCallsTest.gameScripts().isEmpty());
        assertNull(work(12));

        // The same id can be sent again, since the declined one left nothing behind.
        send(12, "Chest", time, "0", "", true);
        Sdk.waitFor("the dialog", () -> ShadowDialog.getLatestDialog().isShowing());
        Sdk.latestDialog().findViewById(R.id.dialog_positive).performClick();
        answer("NotificationStateSuc");
        assertNotNull(work(12));
    }

    @Test
    public void pastTimesEmptyTitlesAndUnknownIdsAreRefused() throws Exception {
        Sdk.loginAsGuest();
        long past = System.currentTimeMillis() - 60_000;
        send(13, "Late", past, "0", "", false);
        // A one-time notification in the past is refused, and so is one with an empty title; the
        // failure answer begins with the notifyId.
        assertTrue(answer("NotificationStateFai").startsWith("{notifyId=13,"));
        send(14, "", System.currentTimeMillis() + 60_000, "0", "", false);
        assertTrue(answer("NotificationStateFai").startsWith("{notifyId=14,"));
        assertNull(work(13));
        assertNull(work(14));
        send(15, "Daily", past, "1", "1", false); // a repeat may start in the past
        answer("NotificationStateSuc");

        // Id 0 and an id that was never scheduled both fail, and the failure answer carries the
        // id.
        MainActivity.OnMessage("{\"type\":\"CancelNotificationItem\",\"msg\":\"0\"}");
        assertEquals("0", answer("CancelNotificationStateFai"));
        MainActivity.OnMessage("{\"type\":\"CancelNotificationItem\",\"msg\":\"99\"}");
        assertEquals("99", answer("CancelNotificationStateFai"));
        // Failed cancels leave other jobs, such as 15, in place.
        assertNotNull(work(15));
    }

    @Test
    public void repeatsAreScheduledDailyWeeklyAndMonthly() throws Exception {
        Sdk.loginAsGuest();
        long time = System.currentTimeMillis() + 3_600_000;
        send(21, "Daily", time, "1", "1", false);
        send(22, "Weekly", time, "1", "2", false);
        send(23, "Monthly", time, "1", "3", false);
        // Repeat type 1 gives a periodic job every 86,400,000 ms (a day), and type 2 one every
        // 604,800,000 ms (seven days).
        assertEquals(86_400_000L, work(21).getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(7 * 86_400_000L, work(22).getPeriodicityInfo().getRepeatIntervalMillis());
        WorkInfo monthly = work(23);
        // Monthly repeats have no periodic info: each is a one-time job, and running it queues the
        // next one.
        assertNull(monthly.getPeriodicityInfo());

        timeComes(23);
        assertNotNull(shadowOf(notifications).getNotification(23));
        WorkInfo next = work(23);
        // Calendar adds one calendar month in the default time zone, the value the list's new
        // trigger time is compared with.
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.setTimeInMillis(time);
        nextMonth.add(Calendar.MONTH, 1);
        // A different job id shows that a new job was queued for the next month.
        assertNotEquals(monthly.getId(), next.getId());
        MainActivity.OnMessage("{\"type\":\"QueryNotificationList\",\"msg\":\"\"}");
        String list = answer("QueryNotificationList");
        assertTrue(list, list.contains("\"notifyId\":23,\"title\":\"Monthly\",\"content\":\"Full!\",\"triggerTimeMillis\":" + nextMonth.getTimeInMillis()));
    }

    @Test
    public void switchedOffNotificationsAreNotPosted() throws Exception {
        Sdk.loginAsGuest();
        shadowOf(notifications).setNotificationsEnabled(false);
        send(31, "Energy", System.currentTimeMillis() + 60_000, "0", "", false);
        answer("NotificationStateSuc");
        timeComes(31);
        // With notifications switched off, the job is still scheduled and runs, but nothing is
        // posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void permissionRequestAsksAndAnswersTheGame() {
        MainActivity main = Sdk.loginAsGuest();
        MainActivity.SetUserInfo("{\"server_id\":1001,\"role_id\":77,\"role_name\":\"Aria\",\"level\":5}");
        MainActivity.Behaveious("{\"type\":\"NotificationPermissionRequest\",\"param\":[]}");
        GdNotificationPermissionRequestActivity ask = Sdk.open(main, GdNotificationPermissionRequestActivity.class);
        // The activity asks for POST_NOTIFICATIONS and for nothing else.
        assertEquals(List.of(Manifest.permission.POST_NOTIFICATIONS),
                List.of(shadowOf(ask).getLastRequestedPermission().requestedPermissions));
        // The grant is recorded before the result callback, so any permission check made there
        // agrees with the grant result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS); // the player allows
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.POST_NOTIFICATIONS}, new int[] {PackageManager.PERMISSION_GRANTED});
        // "1" is the game's answer for a granted permission.
        assertEquals("1", answer("NotificationPermissionState"));
        assertTrue(ask.isFinishing());
        // The result also logs event 88 with a state field.
        Sdk.waitFor("the result event", () -> Sdk.logged("88", "state"));
    }
}

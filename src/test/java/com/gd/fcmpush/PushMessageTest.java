/*
 * Drives the app's Firebase messaging service the way the platform would: each message is a
 * hand-built intent handed to a freshly built service, and the test then checks what gets posted,
 * logged, broadcast and sent to the fake platform server. The first test stores a token before
 * login and checks that the guest login carries it. It then follows a backend-tagged message from
 * notification to the logged events, and on to the tap that opens the splash screen. The second
 * test shows three things: non-backend messages are rebroadcast, an uninstall-tracking message is
 * not, and with notifications off nothing is posted but the receipt is still logged.
 */
package com.gd.fcmpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.cocos.game.Sdk;
import com.gd.sdk.activity.GdNotificationHandlerActivity;
import com.pellalix.channelagent.R;
import com.pellalix.ui.SplashScreenPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import platformserver.PlatformServer;

/** Push messages and tokens handed to the app's messaging service, as FCM hands them. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The notification manager's shadow records every posted notification, so the tests can read
     * them back.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Every delivery builds a new service instance, so anything that must survive between
     * messages, such as the token, has to be stored outside the service object.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildService(GDFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Reads the arguments as key, value pairs, so an odd count throws on the last key;
     * message("tag", "game", "body", "x") gives two string extras.
     */
    private static Intent message(String... keysAndValues) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    @Test
    public void tokenGoesWithLaterRequestsAndABackendMessageIsPostedLoggedAndOpensTheApp() {
        // The token arrives before any login, so the login request has to read the stored token
        // rather than a value captured earlier.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-1"));
        Sdk.loginAsGuest();
        assertEquals("fcm-token-1", PlatformServer.received("/user/tourLoginNew").get(0).get("notifyToken"));

        // The tag "backend" is what makes the service post a notification itself; taskSn and
        // pushUnique come back as sn and pushUniqueId in the logged events.
        deliver(message("tag", "backend", "body", "Double XP now", "taskSn", "T1", "pushUnique", "P1"));
        // The test polls rather than asserting at once, because the notification may not yet be
        // posted when deliver returns.
        Sdk.waitFor("the notification", () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Double XP now", shadowOf(posted).getContentText().toString());
        assertEquals("GDChannel_1", posted.getChannelId());
        assertEquals(R.drawable.gd_ic_notification, posted.getSmallIcon().getResId());
        // The receipt event also carries the token delivered at the start, under noticeToken.
        Sdk.waitFor("the receipt's event", () -> Sdk.logged("80", "\"sn\":\"T1\"", "\"pushUniqueId\":\"P1\"", "\"noticeToken\":\"fcm-token-1\""));
        Sdk.waitFor("the shown event", () -> Sdk.logged("81", "\"pushUniqueId\":\"P1\""));

        // A tap is simulated by launching the handler activity with the intent saved inside the
        // notification's PendingIntent.
        GdNotificationHandlerActivity tapped = Robolectric.buildActivity(GdNotificationHandlerActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get();
        // The handler forwards to the splash screen, so a tap opens the app through its normal
        // start.
        assertEquals(SplashScreenPage.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        Sdk.waitFor("the tap's event", () -> Sdk.logged("82", "\"pushUniqueId\":\"P1\""));
    }

    @Test
    public void otherMessagesAreHandedOnAndNothingIsPostedWhenNotificationsAreOff() {
        Sdk.loginAsGuest();
        // Sent first so that the size check below can show it produced no broadcast of its own.
        deliver(message("af-uinstall-tracking", "true"));
        deliver(message("tag", "game", "body", "For the game"));
        Sdk.waitFor("the hand-on", () -> !shadowOf(app).getBroadcastIntents().isEmpty());
        Intent handedOn = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.gd.fcm.action", handedOn.getAction());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size()); // not the uninstall ping before it

        // With notifications disabled, the receipt is still logged. The test waits for that event
        // before checking the list, because an empty list checked any earlier could only mean
        // posting had not happened yet.
        shadowOf(notifications).setNotificationsEnabled(false);
        deliver(message("tag", "backend", "body", "Double XP now", "taskSn", "T2", "pushUnique", "P2"));
        Sdk.waitFor("the receipt's event", () -> Sdk.logged("80", "\"pushUniqueId\":\"P2\""));
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}

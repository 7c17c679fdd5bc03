// Stand-in for Firebase Cloud Messaging's RemoteMessage.Notification (renamed fcmmessage.FcmNotification).
package fcmmessage;

import fcmparser.NotificationParser;

public final class FcmNotification {
    public final String body;

    public FcmNotification(NotificationParser parser) {
        this.body = parser.getString("body");
    }
}

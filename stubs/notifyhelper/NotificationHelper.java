// Stand-in for the R8 outlines (renamed) building the push channel "GDChannel_1" and its builder.
package notifyhelper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    private static final String CHANNEL_ID = "GDChannel_1";

    private NotificationHelper() {
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static Notification.Builder createBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}

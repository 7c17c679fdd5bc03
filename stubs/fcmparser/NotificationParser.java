// Stand-in for FCM's notification parameters (renamed): the "gcm.n.*" part of a message bundle.
package fcmparser;

import android.os.Bundle;

public final class NotificationParser {
    private final Bundle bundle;

    public NotificationParser(Bundle bundle) {
        this.bundle = bundle;
    }

    /** True when the bundle carries a notification, marked by "gcm.n.e" = "1". */
    public static boolean isNotification(Bundle bundle) {
        return bundle != null && "1".equals(bundle.getString("gcm.n.e"));
    }

    public String getString(String name) {
        return bundle.getString("gcm.n." + name);
    }
}

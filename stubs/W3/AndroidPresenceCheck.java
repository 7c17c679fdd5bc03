/* Stand-in: tells whether the Android framework is on the class path. */
package W3;

public class AndroidPresenceCheck {
    public static boolean isAndroidSdkAvailable() {
        try {
            Class.forName("android.os.Looper");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}

// Stand-in for Volley's VolleyLog under its shrunk name: builds a log message.
package m;

import java.util.Locale;

public class z_2 {
    /** The formatted message, prefixed with the id of the thread that logs it. */
    public static String a(String format, Object... args) {
        String message = args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
        return String.format(Locale.US, "[%d] %s", Thread.currentThread().getId(), message);
    }
}

// Stand-in for Volley's DefaultRetryPolicy under its shrunk name.
package m;

import com.android.volley.DefaultRetryPolicy;

public class e extends DefaultRetryPolicy {
    public e(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}

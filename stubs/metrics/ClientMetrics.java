// Stand-in for datatransport's ClientMetrics (renamed): dropped-event counts; used by dead code only.
package metrics;

import java.util.ArrayList;
import java.util.List;

public final class ClientMetrics {
    public static final int MARKER = 0;

    public final String appNamespace;
    public final List logSourceMetrics;

    public ClientMetrics(String appNamespace, List logSourceMetrics) {
        this.appNamespace = appNamespace;
        this.logSourceMetrics = logSourceMetrics == null ? new ArrayList() : logSourceMetrics;
    }
}

// Stand-in for Volley's NetworkResponse under its shrunk name, with the body and headers under the fields the parser reads.
package m;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class i_2 extends NetworkResponse {
    /** The response body. */
    public final byte[] b;
    /** The response headers. */
    public final Map<String, String> c;

    public i_2(NetworkResponse source) {
        super(source.statusCode, source.data, source.notModified, source.networkTimeMs, source.allHeaders);
        b = data;
        c = headers;
    }
}

// Stand-in for Volley's HttpHeaderParser under its shrunk name; hands on to the real parser.
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public final class f {
    private f() {
    }

    /** Cache entry for the response (HttpHeaderParser.parseCacheHeaders). */
    public static Cache.Entry a(NetworkResponse response) {
        return HttpHeaderParser.parseCacheHeaders(response);
    }

    /** Charset named by the Content-Type header, or defaultCharset (HttpHeaderParser.parseCharset). */
    public static String b(String defaultCharset, Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers, defaultCharset);
    }
}

// Stand-in for Volley's Response.Listener under its shrunk name (raw: the listener takes the response as an Object).
package m;

import com.android.volley.Response;

@SuppressWarnings("rawtypes")
public interface r_2 extends Response.Listener {
}

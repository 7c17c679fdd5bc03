// Stand-in for Volley's TimeoutError under its renamed name: no response arrived in time.
package network;

import com.android.volley.VolleyError;

public class RequestTimeoutError extends RequestError {
    public RequestTimeoutError(VolleyError source) {
        super(source);
    }
}

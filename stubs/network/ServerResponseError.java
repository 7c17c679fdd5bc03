// Stand-in for Volley's ServerError under its renamed name: the server answered with an error status.
package network;

import com.android.volley.VolleyError;

public class ServerResponseError extends RequestError {
    public ServerResponseError(VolleyError source) {
        super(source);
    }
}

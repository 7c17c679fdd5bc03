// Stand-in for Volley's AuthFailureError under its renamed name: the server refused access (401/403).
package network;

import com.android.volley.VolleyError;

public class ServerAccessError extends RequestError {
    public ServerAccessError(VolleyError source) {
        super(source);
    }
}

// Stand-in for Volley's ParseError under its renamed name: the response could not be parsed.
package network;

import com.android.volley.VolleyError;

public class ResponseDataError extends RequestError {
    public ResponseDataError(VolleyError source) {
        super(source);
    }
}

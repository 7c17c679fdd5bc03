// Stand-in for Volley's VolleyError under the renamed name the request callbacks use; built from the real Volley error a request failed with.
package network;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class RequestError extends VolleyError {
    /** The HTTP response the failure came with; null when none arrived (timeout, no connection). */
    public final ResponseInfo response;

    public RequestError(VolleyError source) {
        super(source.getMessage(), source.getCause());
        response = source.networkResponse == null ? null : new ResponseInfo(source.networkResponse);
        setStackTrace(source.getStackTrace());
    }

    /** The error as the callbacks see it: one class per kind of Volley failure they tell apart. */
    public static RequestError of(VolleyError error) {
        if (error == null || error instanceof RequestError) {
            return (RequestError) error;
        }
        if (error instanceof TimeoutError) {
            return new RequestTimeoutError(error);
        }
        if (error instanceof AuthFailureError) {
            return new ServerAccessError(error);
        }
        if (error instanceof ServerError) {
            return new ServerResponseError(error);
        }
        if (error instanceof ParseError) {
            return new ResponseDataError(error);
        }
        return new RequestError(error);
    }
}

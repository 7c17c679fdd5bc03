// Stand-in for Volley's Response.ErrorListener under its shrunk name: the real Volley error reaches the listener as a RequestError.
package m;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import network.RequestError;

public interface q_2 extends Response.ErrorListener {
    void onErrorResponse(RequestError error);

    @Override
    default void onErrorResponse(VolleyError error) {
        onErrorResponse(RequestError.of(error));
    }
}

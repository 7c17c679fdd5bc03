// Stand-in for Volley's Request under its shrunk name: a real Volley request whose response parsing goes through i_2 and s_2.
package m;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public abstract class o_2 extends Request<Object> {
    public o_2(int method, String url, q_2 errorListener) {
        super(method, url, errorListener);
    }

    public abstract s_2 parseNetworkResponse(i_2 response);

    @Override
    protected final Response<Object> parseNetworkResponse(NetworkResponse response) {
        return parseNetworkResponse(new i_2(response)).response;
    }
}

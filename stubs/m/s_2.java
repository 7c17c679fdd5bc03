// Stand-in for Volley's Response under its shrunk name: holds the real Response made by Volley's own factories.
package m;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class s_2 {
    final Response<Object> response;

    public s_2(Object result, Cache.Entry cacheEntry) {
        response = Response.success(result, cacheEntry);
    }

    public s_2(VolleyError error) {
        response = Response.error(error);
    }
}

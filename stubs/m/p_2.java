// Stand-in for Volley's RequestQueue under its shrunk name: hands each request on to a real Volley queue.
package m;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class p_2 {
    private final RequestQueue queue;

    public p_2(RequestQueue queue) {
        this.queue = queue;
    }

    /** Queues the request (RequestQueue.add). */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}

// Stand-in for Remote Config's fetch (renamed): no server here, so nothing is fetched and defaults stay.
package taskcallbacks;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;

import configinternal.ConfigFetchHandler;

public final class FetchContinuation implements Continuation<Object, Task<Object>> {
    private final long minimumFetchIntervalInSeconds;
    private final HashMap<String, String> headers;

    /**
     * The fetch handler is ignored, and then always succeeds with null, however long ago the last
     * fetch was.
     */
    public FetchContinuation(ConfigFetchHandler fetchHandler, long minimumFetchIntervalInSeconds, HashMap<String, String> headers) {
        this.minimumFetchIntervalInSeconds = minimumFetchIntervalInSeconds;
        this.headers = headers;
    }

    @Override
    public Task<Object> then(Task<Object> cachedConfigs) {
        Log.i("FirebaseRemoteConfig", "fetch (minimum interval " + minimumFetchIntervalInSeconds + " s, headers " + headers + "): nothing fetched");
        return Tasks.forResult(null);
    }
}

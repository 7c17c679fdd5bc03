// Stand-in for Remote Config's merged continuation (renamed) that makes a container a cache's current one.
package taskcallbacks;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configinternal.ConfigCacheClient;
import configinternal.ConfigContainer;

public final class DefaultsSetter implements SuccessContinuation<Object, Object> {
    private final ConfigCacheClient cache;
    private final ConfigContainer container;

    public DefaultsSetter(int kind, ConfigCacheClient cache, ConfigContainer container) {
        this.cache = cache;
        this.container = container;
    }

    @Override
    public Task<Object> then(Object unused) {
        cache.put(container);
        return Tasks.forResult(container);
    }
}

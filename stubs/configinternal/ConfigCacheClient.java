// Stand-in for Firebase Remote Config's ConfigCacheClient (renamed): one config container, kept in memory.
package configinternal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public final class ConfigCacheClient {
    public final Executor executorService;
    private volatile ConfigContainer container;

    public ConfigCacheClient(Executor executorService) {
        this.executorService = executorService;
    }

    public Task<ConfigContainer> get() {
        return Tasks.forResult(container);
    }

    /**
     * Memory only here; Remote Config's cache also writes the container to disk.
     */
    public void put(ConfigContainer container) {
        this.container = container;
    }

    public String getValue(String key) {
        ConfigContainer current = container;
        return current == null ? null : current.getValue(key);
    }
}

// Stand-in for Remote Config's merged task bodies (renamed): 0 stores fetch settings, 1 writes a cache.
package remoteconfig;

import java.util.concurrent.Callable;

import configinternal.ConfigCacheClient;
import configinternal.ConfigContainer;

/**
 * Any kind other than 0 writes the cache; kind 0 saves only the minimum fetch interval, whereas
 * Firebase also saves the fetch timeout.
 */
public final class ConfigCallable implements Callable<Object> {
    private final int kind;
    private final FirebaseRemoteConfig remoteConfig;
    private final ConfigSettings settings;
    private final ConfigCacheClient cache;
    private final ConfigContainer container;

    public ConfigCallable(int kind, FirebaseRemoteConfig remoteConfig, ConfigSettings settings) {
        this.kind = kind;
        this.remoteConfig = remoteConfig;
        this.settings = settings;
        this.cache = null;
        this.container = null;
    }

    public ConfigCallable(int kind, ConfigCacheClient cache, ConfigContainer container) {
        this.kind = kind;
        this.remoteConfig = null;
        this.settings = null;
        this.cache = cache;
        this.container = container;
    }

    @Override
    public Object call() {
        if (kind == 0) {
            remoteConfig.fetchHandler.metadataClient.sharedPreferences.edit()
                    .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
                    .apply();
        } else {
            cache.put(container);
        }
        return null;
    }
}

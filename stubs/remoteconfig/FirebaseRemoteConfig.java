// Stand-in for Firebase Remote Config (renamed): no server; values come from the app's defaults.
package remoteconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Executor;

import configinternal.ConfigCacheClient;
import configinternal.ConfigFetchHandler;
import configinternal.MetadataClient;
import executors.AppExecutor;

public final class FirebaseRemoteConfig {
    public final Context context;
    public final Executor executor = AppExecutor.INSTANCE;
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient(executor);
    public final ConfigFetchHandler fetchHandler;

    FirebaseRemoteConfig(Context context) {
        this.context = context;
        this.fetchHandler = new ConfigFetchHandler(executor,
                new MetadataClient(context.getSharedPreferences("firebase_remote_config_metadata", Context.MODE_PRIVATE)),
                new ConfigCacheClient(executor), new HashMap<>());
    }

    /** True for the default values "true", "1", "yes" and "on" (any case); false otherwise or when absent. */
    public boolean getBoolean(String key) {
        String value = defaultConfigsCache.getValue(key);
        if (value == null) {
            return false;
        }
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "true":
            case "1":
            case "yes":
            case "on":
                return true;
            default:
                return false;
        }
    }
}

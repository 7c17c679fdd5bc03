// Stand-in for Remote Config's ConfigFetchHandler (renamed): what a fetch needs; no server is reached.
package configinternal;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Unlike Remote Config's handler, it only holds fields: no fetch methods.
 */
public final class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12 * 60 * 60;

    public final Executor executor;
    public final MetadataClient metadataClient;
    public final ConfigCacheClient fetchedConfigsCache;
    public final Map<String, String> customHttpHeaders;

    public ConfigFetchHandler(Executor executor, MetadataClient metadataClient,
                              ConfigCacheClient fetchedConfigsCache, Map<String, String> customHttpHeaders) {
        this.executor = executor;
        this.metadataClient = metadataClient;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.customHttpHeaders = customHttpHeaders;
    }
}

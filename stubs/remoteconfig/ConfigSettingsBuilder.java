// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings.Builder (renamed remoteconfig.ConfigSettingsBuilder).
package remoteconfig;

import configinternal.ConfigFetchHandler;

public final class ConfigSettingsBuilder {
    public long minimumFetchIntervalInSeconds = ConfigFetchHandler.DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;
}

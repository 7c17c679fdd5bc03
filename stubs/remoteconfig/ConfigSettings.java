// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (renamed remoteconfig.ConfigSettings).
package remoteconfig;

public final class ConfigSettings {
    public long minimumFetchIntervalInSeconds;
}

// Stand-in for Firebase Remote Config's ConfigContainer (renamed): a set of config key/values.
package configinternal;

import org.json.JSONObject;

public final class ConfigContainer {
    private final JSONObject configs;

    ConfigContainer(JSONObject configs) {
        this.configs = configs;
    }

    public static ContainerBuilder newBuilder() {
        return new ContainerBuilder();
    }

    public String getValue(String key) {
        return configs.has(key) ? configs.optString(key) : null;
    }
}

// Stand-in for Firebase Remote Config's ConfigContainer.Builder (renamed configinternal.ContainerBuilder).
package configinternal;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContainerBuilder {
    public JSONObject configsJson = new JSONObject();

    ContainerBuilder() {
    }

    /**
     * Copies configs only, keeping no fetch time.
     */
    public ConfigContainer build() throws JSONException {
        return new ConfigContainer(new JSONObject(configsJson.toString()));
    }
}

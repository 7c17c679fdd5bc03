// Stand-in for Firebase Remote Config's metadata client (renamed): the preferences holding fetch settings.
package configinternal;

import android.content.SharedPreferences;

public final class MetadataClient {
    public final SharedPreferences sharedPreferences;

    public MetadataClient(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}

// Stand-in for Firebase's default FirebaseApp (renamed appcore.FirebaseApp), set up by FirebaseAnalytics.getInstance.
package appcore;

import android.content.Context;

import remoteconfig.RemoteConfigComponent;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private final RemoteConfigComponent remoteConfigComponent;

    private FirebaseApp(Context context) {
        this.remoteConfigComponent = new RemoteConfigComponent(context);
    }

    /**
     * Returns nothing and reads no options, unlike Firebase's initializeApp, which returns the app
     * built from the resource options.
     */
    public static synchronized void initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return instance;
    }

    public <T> T get(Class<T> component) {
        if (component == RemoteConfigComponent.class) {
            return component.cast(remoteConfigComponent);
        }
        throw new IllegalArgumentException("No Firebase component " + component.getName());
    }
}

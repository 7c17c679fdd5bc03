// Stand-in for FCM's RemoteMessage: its bundle (field a), data entries and parsed notification (field c).
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import fcmmessage.FcmNotification;

public final class RemoteMessage implements Parcelable {
    public final Bundle a;
    /**
     * Nothing in this class fills the notification from the bundle, so it stays null unless set
     * from outside.
     */
    public FcmNotification c;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.a = bundle;
    }

    /** The message's own key/value pairs: every string entry except the transport's reserved ones. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> entries = new HashMap<>();
            for (String key : a.keySet()) {
                Object value = a.get(key);
                if (value instanceof String && !isReserved(key)) {
                    entries.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(entries);
        }
        return data;
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.")
                || key.equals("from") || key.equals("message_type") || key.equals("collapse_key");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(a);
    }

    public static final Creator<RemoteMessage> CREATOR = new Creator<RemoteMessage>() {
        @Override
        public RemoteMessage createFromParcel(Parcel source) {
            return new RemoteMessage(source.readBundle(RemoteMessage.class.getClassLoader()));
        }

        @Override
        public RemoteMessage[] newArray(int size) {
            return new RemoteMessage[size];
        }
    };
}

// Stand-in for Play services' AdvertisingIdClient: no ad id here, so the all-zero "no id" answer.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdClient {
    private static final String NO_ID = "00000000-0000-0000-0000-000000000000";

    private AdvertisingIdClient() {
    }

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // This always gives the same fixed id and never throws, unlike Play services, which reads
        // the device's id.
        return new Info(NO_ID);
    }

    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

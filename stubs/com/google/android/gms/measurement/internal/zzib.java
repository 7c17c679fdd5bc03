// Stand-in for the measurement SDK's internal service holder (renamed zzib) and its logger; only dead ActionUtil helpers use it.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class zzib {
    private final Logger logger = new Logger();

    public Logger zzaV() {
        return logger;
    }

    public static final class Logger {
        private final Level error = new Level(Log.ERROR);
        private final Level info = new Level(Log.INFO);

        public Level zze() {
            return error;
        }

        public Level zzb() {
            return info;
        }
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void zza(String message) {
            Log.println(priority, "FA", message);
        }
    }
}

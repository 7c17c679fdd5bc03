// Stand-in for datatransport's SQLite event store (renamed persistence.EventDatabase); used by dead code only.
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import metrics.DropReason;
import synchronization.CriticalSection;
import synchronization.Guard;
import synchronization.GuardException;
import timing.Clock;
import transport.DeliveryContext;

public final class EventDatabase implements EventRepository, Guard {

    public interface Function<T, U> {
        U apply(T input);
    }

    public static final class Config {
        public final long maxEventAgeMs;

        public Config(long maxEventAgeMs) {
            this.maxEventAgeMs = maxEventAgeMs;
        }
    }

    public final Clock clock;
    public final Config config;
    private final SQLiteOpenHelper helper;

    public EventDatabase(Context context, String name, Clock clock, Config config) {
        this.clock = clock;
        this.config = config;
        this.helper = new SQLiteOpenHelper(context, name, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)");
                db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
                db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
                db.execSQL("INSERT INTO global_log_event_state VALUES (0)");
            }

            // Upgrades do nothing here, while the datatransport store migrates its tables between
            // schema versions.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Applies the function to the cursor and closes the cursor. */
    public static <T> T withCursor(Cursor cursor, Function<Cursor, T> function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the context, or null when it has none. */
    public static Long getContextId(SQLiteDatabase db, DeliveryContext context) {
        String extras = context.extras == null ? "" : Base64.encodeToString(context.extras, Base64.DEFAULT);
        Cursor cursor = db.rawQuery("SELECT _id FROM transport_contexts WHERE backend_name = ? AND priority = ? AND IFNULL(extras, '') = ?",
                new String[]{context.backendName, String.valueOf(context.priority.ordinal()), extras});
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    public <T> T inTransaction(Function<SQLiteDatabase, T> function) {
        SQLiteDatabase db = getDatabase();
        // A locked database fails here at once, with no retry as in the datatransport store.
        db.beginTransaction();
        try {
            T result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public void recordLogEventDropped(long count, DropReason reason, String logSource) {
        inTransaction(db -> {
            String[] key = {logSource, String.valueOf(reason.ordinal())};
            Cursor cursor = db.rawQuery("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = ? AND reason = ?", key);
            try {
                if (cursor.moveToNext()) {
                    db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                            new Object[]{count, logSource, reason.ordinal()});
                } else {
                    ContentValues values = new ContentValues();
                    values.put("log_source", logSource);
                    values.put("reason", reason.ordinal());
                    values.put("events_dropped_count", count);
                    db.insert("log_event_dropped", null, values);
                }
            } finally {
                cursor.close();
            }
            return null;
        });
    }

    @Override
    public <T> T runCriticalSection(CriticalSection<T> section) {
        SQLiteDatabase db;
        // datatransport's store retries a locked database until its lock timeout runs out; this
        // one throws on the first failure.
        try {
            db = getDatabase();
            db.beginTransaction();
        } catch (SQLiteDatabaseLockedException e) {
            throw new GuardException("Unable to acquire the database lock.", e);
        }
        try {
            T result = section.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}

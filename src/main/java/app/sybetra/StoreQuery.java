package app.sybetra;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import persistence.EventDatabase;
import transport.DeliveryContext;

/**
 * A read run inside the store's transaction. kind 3 lists the row ids of the events stored under
 * the context, oldest first; a context without a row has none. No other kind exists.
 */
public final class StoreQuery implements EventDatabase.Function<SQLiteDatabase, Object> {
    public final int kind;
    public final EventDatabase store;
    public final DeliveryContext item;

    public StoreQuery(int kind, EventDatabase store, DeliveryContext item) {
        this.kind = kind;
        this.store = store;
        this.item = item;
    }

    @Override
    public Object apply(SQLiteDatabase db) {
        if (kind != 3) {
            throw new IllegalStateException("Unknown StoreQuery kind " + kind);
        }
        List<Long> eventIds = new ArrayList<>();
        Long contextId = EventDatabase.getContextId(db, item);
        if (contextId == null) {
            return eventIds;
        }
        Cursor cursor = db.rawQuery("SELECT _id FROM events WHERE context_id = ? ORDER BY timestamp_ms", new String[]{contextId.toString()});
        try {
            while (cursor.moveToNext()) {
                eventIds.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return eventIds;
    }
}

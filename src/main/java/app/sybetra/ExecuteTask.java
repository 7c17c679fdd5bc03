/*
 * Runs one of two event-store operations for a transport context inside a critical section: kind 0
 * reports whether any stored event belongs to the context, and any other kind returns the Iterable
 * produced by a StoreQuery of kind 3 run in a store transaction.
 */
package app.sybetra;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import persistence.EventDatabase;
import synchronization.CriticalSection;
import transport.DeliveryContext;

public final class ExecuteTask implements CriticalSection {
    public final int kind;
    public final UploadCoordinator owner;
    public final DeliveryContext item;

    public ExecuteTask(UploadCoordinator owner, DeliveryContext item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object execute() {
        switch (this.kind) {
            case 0: {
                DeliveryContext item = this.item;

                EventDatabase store = (EventDatabase) owner.eventRepository;

                final SQLiteDatabase db = store.getDatabase();
                db.beginTransaction();
                Boolean val;
                try {
                    final Long contextId = EventDatabase.getContextId(db, item);
                    // A context missing from the context table cannot own events, so false is
                    // returned without querying events.
                    if (contextId == null) {
                        val = Boolean.FALSE;
                    } else {
                        // LIMIT 1 stops at the first matching row; moveToNext is true only if such
                        // a row exists.
                        Cursor cursor = store.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()});
                        try {
                            val = cursor.moveToNext();
                        } finally {
                            cursor.close();
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return val;
            }
            default: {
                EventDatabase store = (EventDatabase) owner.eventRepository;
                return (Iterable) store.inTransaction(new StoreQuery(3, store, this.item));
            }
        }
    }

}

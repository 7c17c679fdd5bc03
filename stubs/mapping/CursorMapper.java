// Stand-in for datatransport's merged cursor reader (renamed) that reads dropped-event counters.
package mapping;

import android.database.Cursor;

import com.google.firebase.messaging.t_2;

import java.util.HashMap;
import java.util.Map;

import metrics.DropReason;
import persistence.EventDatabase;

public final class CursorMapper implements EventDatabase.Function<Cursor, Object> {
    private final HashMap<String, Map<DropReason, Long>> droppedBySource;
    private final t_2 builder;

    @SuppressWarnings("unchecked")
    public CursorMapper(EventDatabase store, HashMap droppedBySource, int kind, t_2 builder) {
        this.droppedBySource = droppedBySource;
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            Map<DropReason, Long> counts = droppedBySource.get(cursor.getString(0));
            if (counts == null) {
                counts = new HashMap<>();
                droppedBySource.put(cursor.getString(0), counts);
            }
            counts.put(DropReason.forNumber(cursor.getInt(1)), cursor.getLong(2));
        }
        for (Map.Entry<String, Map<DropReason, Long>> entry : droppedBySource.entrySet()) {
            builder.d_3.add(entry);
        }
        return builder.build();
    }
}

// Stand-in for datatransport's merged cursor reader (renamed) that reads transport contexts.
package transport;

import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import budget.BudgetKey;
import persistence.EventDatabase;

public final class RowReader implements EventDatabase.Function<Cursor, Object> {
    /**
     * The kind argument is ignored; only the transport-context reader is imitated.
     */
    public RowReader(int kind) {
    }

    @Override
    public Object apply(Cursor cursor) {
        List<DeliveryContext> contexts = new ArrayList<>();
        while (cursor.moveToNext()) {
            String extras = cursor.isNull(3) ? null : cursor.getString(3);
            contexts.add(new DeliveryContext(cursor.getString(1),
                    BudgetKey.values()[cursor.getInt(2)],
                    extras == null ? null : Base64.decode(extras, Base64.DEFAULT)));
        }
        return contexts;
    }
}

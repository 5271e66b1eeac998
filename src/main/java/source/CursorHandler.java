/*
 * Turns a cursor of (source, reason code, count) rows into ClientMetrics. Rows are grouped into
 * bySource, its entries are appended to the list in holder.target, and the result is wrapped with
 * holder.label.
 */
package source;

import android.database.Cursor;
import eventstore.SqliteEventStore;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import metrics.ClientMetrics;
import metrics.DropReason;
import shared.MessageChannel;

// Kind 7 (the only one; it needs nothing from the store): log_event_dropped rows grouped per
// source in bySource, listed into the holder's target and returned as ClientMetrics.
@SuppressWarnings("unchecked")
public final class CursorHandler {
    private final HashMap<String, Map<DropReason, Long>> bySource;
    private final MessageChannel holder;

    public CursorHandler(SqliteEventStore store, HashMap bySource, MessageChannel holder, int kind) {
        this.bySource = bySource;
        this.holder = holder;
    }

    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            // Columns are read by position 0, 1 and 2, and a repeated source and reason pair
            // overwrites the earlier count.
            bySource.computeIfAbsent(cursor.getString(0), k -> new EnumMap<>(DropReason.class))
                    .put(DropReason.forCode(cursor.getInt(1)), cursor.getLong(2));
        }
        // holder.target must already hold a mutable List. bySource belongs to the caller, so any
        // entries it held before this call are added as well.
        List<Map.Entry<String, Map<DropReason, Long>>> list = (List) holder.target;
        list.addAll(bySource.entrySet());
        return new ClientMetrics(list, holder.label);
    }
}

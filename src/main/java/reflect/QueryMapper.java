/*
 * Lists the event contexts that still have events: the join drops contexts without events, and
 * DISTINCT lists each context once, however many events it has. The cursor closes even if a read
 * throws. Columns 0 and 1 follow the SELECT order.
 */
package reflect;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.List;
import transport.EventContext;

// Kind 19 (the only one): the distinct event contexts that still have stored events.
public final class QueryMapper {
    public QueryMapper(int kind) {
    }

    public Object apply(SQLiteDatabase db) {
        List<EventContext> out = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT DISTINCT c.backend_name, c.priority FROM transport_contexts c JOIN events e ON e.context_id = c._id", new String[0])) {
            while (c.moveToNext()) {
                out.add(new EventContext(c.getString(0), c.getInt(1)));
            }
        }
        return out;
    }
}

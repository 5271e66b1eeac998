/*
 * Opens one SQLite file lazily and keeps in it the events, their transport contexts, dropped-event
 * counts and the last metrics upload time. getDatabase opens the file on first use and caches it.
 * Every other method goes through getDatabase, so the schema exists before any query. The clock is
 * handed in and supplies the creation time stored in the state row. recordDropped adds to a
 * counter per source and reason, and loadContexts hands the database to a QueryMapper.
 */
package eventstore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import metrics.DropReason;
import reflect.QueryMapper;
import source.CursorHandler;

// Stored events, their contexts and dropped-event counts, in one SQLite file.
public final class SqliteEventStore {
    /**
     * log_event_dropped has one row per source and reason, which the INSERT OR IGNORE in
     * recordDropped relies on.
     */
    private static final String[] SCHEMA = {
        "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER)",
        "CREATE TABLE events (context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER)",
        "CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER, PRIMARY KEY (log_source, reason))",
        "CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)"};

    // Handed in, so the caller (or a test) decides what "now" is, in ms.
    public interface Clock {
        long getTime();
    }

    // How long events are kept before they expire as MESSAGE_TOO_OLD.
    public static final class Config {
        public final long retentionMs;

        public Config(long retentionMs) {
            this.retentionMs = retentionMs;
        }
    }

    public final Clock clock;
    public final Config config;
    private final Context context;
    private final String name;
    private SQLiteDatabase db;

    public SqliteEventStore(Context context, String name, Clock clock, Config config) {
        this.context = context;
        this.name = name;
        this.clock = clock;
        this.config = config;
    }

    // A new file (version 0) gets the schema and its one state row.
    public synchronized SQLiteDatabase getDatabase() {
        // getDatabase is synchronized, so two first callers cannot both open the file and run the
        // schema.
        if (db == null) {
            db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            if (db.getVersion() == 0) {
                // All of this runs in one transaction: if any statement throws, endTransaction
                // without setTransactionSuccessful rolls back the tables, the state row and the
                // version.
                db.beginTransaction();
                try {
                    for (String sql : SCHEMA) {
                        db.execSQL(sql);
                    }
                    db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {clock.getTime()});
                    // Version 1 marks the schema as made, so later opens skip this block.
                    db.setVersion(1);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        return db;
    }

    // Adds count to the row of this source and reason; the first drop creates the row.
    public void recordDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase d = getDatabase();
        d.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", new Object[] {logSource, reason.code});
        // For example, dropping 3 and then 2 for one source with MESSAGE_TOO_OLD leaves one row
        // with count 5.
        d.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?", new Object[] {count, logSource, reason.code});
    }

    // The cursor is closed whether the handler returns or throws.
    public static Object tryWithCursor(Cursor cursor, CursorHandler handler) {
        try {
            return handler.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public Object loadContexts(QueryMapper mapper) {
        return mapper.apply(getDatabase());
    }
}

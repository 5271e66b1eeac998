/*
 * Tests SqliteEventStore's bookkeeping of dropped and expired events through DispatchAdapter,
 * whose integer kind picks the operation. Kind 7 reads drop counts per log source, and kind 8
 * purges expired events and counts them. Kind 9 clears the counts after an upload, and any other
 * kind schedules each transport context that has events. The clock is the mutable now array, read
 * through a lambda, so a test can move time before a call. Tests seed and inspect rows directly in
 * the store's own database.
 */
package media.playback;

import static metrics.DropReason.MESSAGE_TOO_OLD;
import static org.junit.Assert.*;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import eventstore.SqliteEventStore;
import java.util.*;
import metrics.ClientMetrics;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import player.Scheduler;
import shared.MessageChannel;
import upload.Uploader;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    /**
     * A one-element array, so the clock lambda sees changes a test makes. It starts at 10000 ms.
     */
    private final long[] now = {10000};
    private SqliteEventStore store;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // The 3000 in Config is the age limit kind 8 applies: events older than now minus 3000 ms
        // are purged.
        store = new SqliteEventStore(RuntimeEnvironment.getApplication(), "ev.db", () -> now[0], new SqliteEventStore.Config(3000));
        db = store.getDatabase();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private void event(long ctx, String transport, long ts) {
        db.execSQL("INSERT INTO events (context_id, transport_name, timestamp_ms) VALUES (?, ?, ?)", new Object[] {ctx, transport, ts});
    }

    private String get(String sql) {
        return DatabaseUtils.stringForQuery(db, sql, null);
    }

    @Test
    public void k7ReadsDroppedCountsPerLogSource() {
        store.recordDropped(2, MESSAGE_TOO_OLD, "a");
        store.recordDropped(3, MESSAGE_TOO_OLD, "b");
        ClientMetrics m = (ClientMetrics) new DispatchAdapter(store, 7).execute();
        Map<String, Object> got = new HashMap<>();
        m.sources.forEach(e -> got.put(e.getKey(), e.getValue()));
        assertEquals(Map.of("a", Map.of(MESSAGE_TOO_OLD, 2L), "b", Map.of(MESSAGE_TOO_OLD, 3L)), got);
    }

    @Test
    public void cursorHandlerThrowingRollsBack() {
        // Seeds a row with reason 99, which the read in kind 7 rejects with
        // IllegalArgumentException.
        db.execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?)", new Object[] {"bad", 99, 1});
        // The store's failing read runs inside this outer transaction, so the whole transaction
        // rolls back despite setTransactionSuccessful.
        db.beginTransaction();
        try {
            store.recordDropped(5, MESSAGE_TOO_OLD, "a");
            assertThrows(IllegalArgumentException.class, () -> new DispatchAdapter(store, 7).execute());
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Only the seeded row survives; the recordDropped entry for a was rolled back with the
        // failed read.
        assertEquals("bad", get("SELECT group_concat(log_source) FROM log_event_dropped"));
    }

    @Test
    public void k8CountsExpiredPerTransportThenDeletes() {
        // Gives t1 a starting count of 4, so kind 8 must add to an existing count rather than
        // overwrite it.
        store.recordDropped(4, MESSAGE_TOO_OLD, "t1");
        event(1, "t1", 1000);
        event(1, "t1", 6999);
        event(1, "t2", 5000);
        event(1, "t1", 7000); // at the cutoff 10000 - 3000: kept
        event(1, "t2", 9000);
        // The cutoff is 10000 - 3000 = 7000. Rows at 1000 and 6999 (t1) and at 5000 (t2) are
        // older, so 3 are purged; t1 goes from 4 to 6 and t2 gets a new count of 1.
        assertEquals(3, new DispatchAdapter(store, 8).execute());
        assertEquals("7000,9000", get("SELECT group_concat(timestamp_ms) FROM (SELECT timestamp_ms FROM events ORDER BY 1)"));
        assertEquals("t1=6,t2=1", get("SELECT group_concat(log_source || '=' || events_dropped_count) FROM (SELECT * FROM log_event_dropped WHERE reason = 1 ORDER BY 1)"));
    }

    @Test
    public void k9ClearsDroppedAndStampsUpload() {
        store.recordDropped(4, MESSAGE_TOO_OLD, "a");
        // Moves the clock so the upload stamp can be told apart from the time at setup.
        now[0] = 12345;
        assertNull(new DispatchAdapter(new Uploader(store), 9).execute());
        assertEquals("0 12345", get("SELECT (SELECT COUNT(*) FROM log_event_dropped) || ' ' || last_metrics_upload_ms FROM global_log_event_state"));
    }

    @Test
    public void otherKindSchedulesEachContextWithEvents() {
        // Columns are id, backend name and priority. Context 2 gets no events, so it must not be
        // scheduled.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0), (2, 'idle', 1), (3, 'flg', 2)");
        event(1, "t", 9000);
        event(1, "t", 9500);
        event(3, "t", 9000);
        MessageChannel ch = new MessageChannel(17, false);
        List<String> got = new ArrayList<>();
        ch.source = store;
        // Logs backend name, priority, attempt and force flag as one string; context 1 becomes
        // cct01false.
        ch.target = (Scheduler) (c, attempt, force) -> got.add(c.backendName + c.priority + attempt + force);
        assertNull(new DispatchAdapter(ch, 0).execute());
        // Sorting removes any dependence on the order in which contexts are read.
        Collections.sort(got);
        assertEquals(List.of("cct01false", "flg21false"), got);
    }
}

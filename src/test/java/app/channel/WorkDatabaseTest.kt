/*
 * Runs TaskAction and TaskRunnable kinds against an in-memory SQLite database passed as conn. The
 * insert kinds each add one row, kind 9 stores serialized output, and kind 8 sets a state and
 * reports how many rows changed. Kinds 13 and 17 notify work listeners and a token handler.
 */
package app.channel

import android.database.sqlite.SQLiteDatabase
import app.task.TaskRunnable
import java.io.ObjectInputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import work.WorkProcessor
import work.WorkToken
import workmodel.WorkId
import worktasks.TokenTask

@RunWith(RobolectricTestRunner::class)
class WorkDatabaseTest {
    /**
     * create(null) opens an in-memory database, and JUnit builds a fresh test instance, with a
     * fresh database, for every test.
     */
    private val db = SQLiteDatabase.create(null)
    private val conn = l4.a_2(db)

    @Test
    fun insertKindsAddTheirRows() {
        val jobs = listOf(
            Triple(3, o5.c_2(), o5.a_2("w", "3")), Triple(4, o5.e_2(), o5.d_2("w", "4")),
            Triple(5, o5.i_2(), o5.g_2("w", "5")), Triple(6, o5.l_2(), o5.k("w", "6")),
            Triple(7, o5.n_2(), o5.m_2("w", "7")), Triple(10, o5.s_2(), o5.p_2("w", "10")),
            Triple(99, o5.u_2(), o5.t_2("w", "other")))
        // Each kind must return Unit and leave exactly one row in the table named after the row's
        // class, with column a equal to w and column b equal to the row's b.
        for ((kind, dao, row) in jobs) {
            assertEquals(Unit, TaskAction(dao, kind, row).invoke(conn))
            db.rawQuery("SELECT a, b FROM ${row.javaClass.simpleName}", null).use {
                assertEquals(1, it.count); it.moveToFirst()
                assertEquals("w" to row.b, it.getString(0) to it.getString(1))
            }
        }
    }

    @Test
    fun kind9WritesSerializedOutput() {
        db.execSQL("INSERT INTO workspec (id, state) VALUES (?, ?)", arrayOf<Any>("w1", 0))
        // Kind 9 writes the map into the output column of the row whose id is w1.
        TaskAction(g5.f_2(mapOf("n" to 5)), 9, "w1").invoke(conn)
        val blob = db.rawQuery("SELECT output FROM workspec WHERE id=?", arrayOf("w1")).use { it.moveToFirst(); it.getBlob(0) }
        // The blob is a Java-serialized object that reads back equal to the given map.
        assertEquals(mapOf("n" to 5), ObjectInputStream(blob.inputStream()).readObject())
    }

    @Test
    fun kind8UpdatesStateAndCountsRows() {
        db.execSQL("INSERT INTO workspec (id, state) VALUES (?, ?)", arrayOf<Any>("w1", 0))
        // FAILED is stored as 3 and one row is counted, while an unknown id changes nothing and
        // returns 0.
        assertEquals(1, TaskAction(g5.a0_2.FAILED, 8, "w1").invoke(conn))
        assertEquals(3L, db.rawQuery("SELECT state FROM workspec WHERE id=?", arrayOf("w1")).use { it.moveToFirst(); it.getLong(0) })
        assertEquals(0, TaskAction(g5.a0_2.RUNNING, 8, "nope").invoke(conn))
    }

    @Test
    fun kind13TellsEveryListener() {
        val processor = WorkProcessor()
        val seen = mutableListOf<Pair<String, Boolean>>()
        // Registers two listeners to show that every listener is called, not just the first.
        repeat(2) { processor.listeners.add { id, re -> seen.add(id.id to re) } }
        TaskRunnable(processor, 13, WorkId("w1")).run()
        // Kind 13 calls each listener with the id and false for needsReschedule.
        assertEquals(listOf("w1" to false, "w1" to false), seen)
    }

    @Test
    fun kind17HandsTokenWith3() {
        val token = WorkToken(WorkId("w1"))
        var got: Pair<WorkToken, Int>? = null
        // Kind 17 passes the token on with reason 3.
        TaskRunnable(TokenTask { t, r -> got = t to r }, 17, token).run()
        assertEquals(token to 3, got)
    }
}

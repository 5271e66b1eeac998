// Stand-in for the work library's SQLite connection (outside code).
package l4

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement

class a_2(val db: SQLiteDatabase) {
    init {
        // The tables the work statements use, in their plainest form; one per o5 entity.
        db.execSQL("CREATE TABLE IF NOT EXISTS workspec (id TEXT PRIMARY KEY, state INTEGER, output BLOB)")
        for (t in listOf("p_2", "m_2", "k", "g_2", "d_2", "a_2", "t_2")) db.execSQL("CREATE TABLE IF NOT EXISTS $t (a TEXT, b TEXT)")
    }

    fun V(sql: String) = Statement(db.compileStatement(sql))

    // Positions are 1-based, as in SQLite.
    class Statement(private val s: SQLiteStatement) {
        fun a(i: Int, v: Long) = s.bindLong(i, v)
        fun b(i: Int, v: ByteArray) = s.bindBlob(i, v)
        fun u(i: Int, v: String) = s.bindString(i, v)
        fun R() = s.execute()
        fun close() = s.close()
    }
}

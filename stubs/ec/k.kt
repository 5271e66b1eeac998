// Stand-in for the work library's SQLite helpers (outside code).
package ec

object k {
    // Rows changed by the last statement on this connection.
    fun t(c: l4.a_2): Int = c.db.compileStatement("SELECT changes()").use { it.simpleQueryForLong().toInt() }
}

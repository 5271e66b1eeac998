// Stand-in for the work library's small helpers (outside code).
package y7

object g_2 {
    // A state is stored as its position in the state list.
    fun A(s: g5.a0_2): Long = s.ordinal.toLong()
}

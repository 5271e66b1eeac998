// Stand-in for the collections library's list helpers (outside code).
package j8

object u_2 {
    // The list mapped element by element through f.
    @JvmStatic
    fun x(list: List<*>?, f: a3.h_2): List<Any?> = list!!.map { f.apply(it) }
}

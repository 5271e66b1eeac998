// Stand-in for a function interface (outside code).
package a3

interface h_2 {
    fun apply(o: Any?): Any?
}

// Stand-in for a second function interface the same handler serves (outside code).
package s8

interface c_2 {
    fun apply(o: Any?): Any?
}

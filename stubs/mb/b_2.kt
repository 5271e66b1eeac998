// Stand-in for a consumer interface (outside code).
package mb

interface b_2 {
    fun accept(o: Any?)
}

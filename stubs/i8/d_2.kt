// Stand-in for the engine's incoming-message handler (outside code).
package i8

interface d_2 {
    fun c(o: Any?, reply: e_2)
}

// Stand-in for the engine's reply to an incoming message (outside code); the caller hands one in.
package i8

interface e_2 {
    fun j(result: Any?)
}

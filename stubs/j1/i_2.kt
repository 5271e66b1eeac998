// Stand-in for the engine's reply to a message sent on a channel (outside code).
package j1

interface i_2 {
    fun j(message: Any?)
}

/*
 * One send carries one message and one reply lambda for its answer.
 */
package messaging

import java.nio.ByteBuffer

// The engine side: sends encoded bytes on a named channel; reply gets the answer (null when none came).
interface BinaryMessenger {
    fun send(channel: String, message: ByteBuffer?, reply: (ByteBuffer?) -> Unit)
}

/*
 * Both directions allow null, on input and on output.
 */
package messaging

import java.nio.ByteBuffer

// Turns channel messages into the engine's bytes and back.
interface MessageCodec {
    fun encodeMessage(message: Any?): ByteBuffer?
    fun decodeMessage(message: ByteBuffer?): Any?
}

/*
 * send encodes the message. When the messenger answers, send decodes the answer and passes it to
 * reply; a null reply drops the decoded answer.
 */
package messages

import messaging.BinaryMessenger
import messaging.MessageCodec

// A named channel: messages are encoded, sent through the messenger, and answers decoded for the reply.
class MessageChannel(val messenger: BinaryMessenger, val name: String, val codec: MessageCodec, taskQueue: Any?) {
    fun send(message: Any?, reply: j1.i_2?) {
        messenger.send(name, codec.encodeMessage(message)) { reply?.j(codec.decodeMessage(it)) }
    }
}

/*
 * Bundles what proxied objects need to send messages: the messenger, the codec and the instance
 * set; codec() only returns the stored codec.
 */
package api

import app.channel.InstanceManager
import messaging.BinaryMessenger
import messaging.MessageCodec

// The registrar proxied objects send through: the engine's messenger and codec, and the known instances.
class ApiChannelRef(val messenger: BinaryMessenger, val instanceManager: InstanceManager, private val codec: MessageCodec) {
    fun codec() = codec
}

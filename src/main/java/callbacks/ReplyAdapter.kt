/*
 * The decoded channel answer arrives in j and becomes exactly one callback call.
 */
package callbacks

import Outlines
import app.channel.ChannelError

// Turns a channel answer into a Result for callback: [code, message, details] fails, a shorter list
// succeeds, no list means the channel was not reached. Kind 7 is JavaScriptChannel.postMessage.
class ReplyAdapter(val callback: (Any?) -> Any?, val kind: Int) : j1.i_2 {
    override fun j(message: Any?) {
        // For example, ["E", "bad", null] fails with ChannelError("E", "bad", null). An empty or
        // one-element list succeeds with Unit. A non-list answer fails with code channel-error and
        // empty details.
        callback(
            if (message !is List<*>) Outlines.failure(
                "channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage'.",
                ""
            )
            else if (message.size > 1) Result.failure(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
            else Result.success(Unit)
        )
    }
}

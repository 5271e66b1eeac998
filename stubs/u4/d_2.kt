// Stand-in for the WebView plugin's URL helper (outside code).
package u4

import android.net.Uri
import app.channel.ChannelError

object d_2 {
    // The host a URL names; a URL without one is refused with a channel error.
    @JvmStatic
    fun a(url: String): String = Uri.parse(url).host ?: throw ChannelError("invalid-url", "No host in '$url'.", url)
}

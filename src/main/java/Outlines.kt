import app.channel.ChannelError

// Shared helper of the channel code.
object Outlines {
    // A failed Result holding the channel error (code, message, details).
    @JvmStatic
    fun failure(code: String, message: String, details: Any?): Result<Nothing> =
        Result.failure(ChannelError(code, message, details))
}

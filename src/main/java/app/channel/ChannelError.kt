package app.channel

// An error a channel reply carries: its code, message and details travel back as a list.
open class ChannelError(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)

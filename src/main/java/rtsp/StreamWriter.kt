package rtsp

import java.io.OutputStream

/** Where a session's outgoing message bytes go. */
class StreamWriter(val output: OutputStream)

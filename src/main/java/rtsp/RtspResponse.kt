package rtsp

/** A response to write: status code, headers, body. */
class RtspResponse(val code: Int, val headers: RtspHeaders, val value: String)

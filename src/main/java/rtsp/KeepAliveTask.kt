/*
 * Sends OPTIONS (method 4) to the session URI, then reposts itself on the channel's handler every
 * delayMs.
 */
package rtsp

/** Sends OPTIONS, then runs again after its delay. */
class KeepAliveTask(val session: RtspSession, val delayMs: Long) : Runnable {
  val handler = session.messageChannel.handler
  var running = false

  override fun run() {
    session.request(4, mapOf(), session.uri)
    handler.postDelayed(this, delayMs)
  }
}

/*
 * Turns RTSP responses into session steps. A DESCRIBE refills the session's setup queue, and an
 * empty queue becomes a session error. A PAUSE moves the state and may resume at a pending seek.
 */
package handlers

import android.net.Uri
import common.Util
import rtsp.RtspHeaders
import rtsp.RtspMessageUtil
import rtsp.RtspSession

/** Kind 1: a session's message handler (data = RtspSession). Kind 2: a DESCRIBE response (headers, SDP lines). */
class ResponseHandler(val data: Any?, kind: Int, val value: Any?) {
  /** Queues each SDP media section's control URI, then starts SETUP. */
  fun handleDescribeResponse(response: ResponseHandler) {
    val s = data as RtspSession
    val base = (response.data as RtspHeaders).get("Content-Base")?.let { Uri.parse(it) } ?: s.uri
    var media = false
    s.setupQueue.clear() // a new description replaces earlier tracks
    for (line in response.value as List<*>) {
      val l = line as String
      // Only the first a=control line after each m= line is queued, and control lines before any
      // m= are skipped. For example, the lines a=control:*, m=audio and a=control:track1 queue
      // only track1, resolved against base; substring(10) drops the ten-character prefix.
      if (l.startsWith("m=")) media = true
      else if (media && l.startsWith("a=control:")) { s.setupQueue.add(RtspMessageUtil.resolve(base, l.substring(10).trim())); media = false }
    }
    if (s.setupQueue.isEmpty()) s.sessionListener.onSessionError("No playable track.", null) else s.continueSetup()
  }

  fun handlePauseResponse() {
    val s = data as RtspSession
    if (s.rtspState == 2) s.rtspState = 1
    // A pending seek position makes the session play from that position.
    if (s.pendingSeekPositionUs != Util.TIME_UNSET) s.play(s.pendingSeekPositionUs)
  }
}

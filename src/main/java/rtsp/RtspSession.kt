/*
 * Drives an RTSP client. MessageSender builds each request with the Session and caller headers,
 * numbers it by CSeq, keeps it in pendingRequests and writes it through MessageChannel on the
 * handler's thread. continueSetup sends one SETUP per call from setupQueue, then PLAY. Every send
 * reads authInfo and userInfo, so a challenge recorded before resendLast makes the retry carry
 * Authorization.
 */
package rtsp

import android.net.Uri
import android.os.Handler
import android.util.SparseArray
import app.task.TaskRunnable
import com.google.common.base.Joiner
import com.google.common.collect.ImmutableList
import common.Util
import java.util.ArrayDeque
import java.util.Locale

/** An RTSP client session; state -1 closed, 0 init, 1 ready, 2 playing. TaskRunnable kind 1 handles its messages. */
class RtspSession(var uri: Uri, writer: StreamWriter, handler: Handler, val sessionListener: SessionListener, val playbackListener: PlaybackListener) {
  var userInfo = RtspMessageUtil.parseUserInfo(uri) // "user:password", or null
  /**
   * The scheme stays 0 until a challenge is stored, and while it is 0 send adds no Authorization.
   */
  var authInfo = RtspMessageUtil.AuthInfo(0, null, null)
  var authRetried = false
  var sessionId: String? = null
  var sessionTimeoutMs = 60000L
  var rtspState = 0
  var pendingSeekPositionUs = Util.TIME_UNSET // none pending
  var keepAliveTask: KeepAliveTask? = null
  /**
   * Counts the SETUPs sent so that each track gets its own channel pair.
   */
  private var setups = 0
  val userAgent = Util.DESCRIPTION
  val pendingRequests = SparseArray<PendingRequest>()
  val setupQueue = ArrayDeque<Uri>()
  val messageSender = MessageSender(this)
  val messageChannel = MessageChannel(writer, handler)

  /** SETUP of the next queued track (own interleaved channels), or PLAY when none is left. */
  fun continueSetup() {
    // With the queue empty, it plays from the pending seek position, or from 0 when none is set.
    // Method 10 is SETUP.
    val track = setupQueue.poll() ?: return play(if (pendingSeekPositionUs == Util.TIME_UNSET) 0 else pendingSeekPositionUs)
    // Both ends use the count before setups++ takes effect, so the first track gets
    // interleaved=0-1 and the second 2-3.
    request(10, mapOf("Transport" to "RTP/AVP/TCP;unicast;interleaved=${2 * setups}-${2 * setups++ + 1}"), track)
  }

  /**
   * Method 6 is PLAY. The Range is in seconds with three decimals in US format, so 1500000 µs
   * gives npt=1.500-.
   */
  fun play(positionUs: Long) = request(6, mapOf("Range" to "npt=%.3f-".format(Locale.US, positionUs / 1e6)), uri)

  /**
   * Reads sessionId at call time, so Session is included only once it has been set.
   */
  fun request(method: Int, headers: Map<String, String>, target: Uri) = messageSender.send(messageSender.createRequest(method, sessionId, headers, target))

  companion object {
    fun dispatchError(session: RtspSession, error: Throwable) = session.sessionListener.onSessionError(error.message, error)
  }

  fun interface SessionListener { fun onSessionError(message: String?, error: Throwable?) }

  fun interface PlaybackListener { fun onPlaybackStarted(startPositionUs: Long, rtpInfos: List<*>) }

  /** Numbers (code = next CSeq), keeps and writes requests. */
  class MessageSender(val value: RtspSession) {
    var code = 0
    private var last: PendingRequest? = null

    fun createRequest(method: Int, sessionId: String?, headers: Map<String, String>, uri: Uri): PendingRequest {
      val b = HeadersBuilder(headers.size + 1)
      if (sessionId != null) b.add("Session", sessionId)
      headers.forEach(b::add)
      return PendingRequest(method, uri, RtspHeaders(b))
    }

    fun send(request: PendingRequest) {
      // CSeq starts at 0 and rises by one for every send, resends included.
      val cseq = code++
      value.pendingRequests.put(cseq, request); last = request
      val lines = ImmutableList.builderWithExpectedSize<String>(8)
      lines.add("${RtspMessageUtil.methodName(request.method)} ${request.uri} RTSP/1.0")
      lines.add("CSeq: $cseq"); lines.add("User-Agent: ${value.userAgent}")
      val own = request.headers.multimap
      for (name in own.keySet()) for (v in own.get(name)) lines.add("$name: $v")
      // Once challenged, every request answers the challenge.
      val user = value.userInfo
      if (value.authInfo.scheme != 0 && user != null) lines.add("Authorization: " + value.authInfo.authorization(user, request.method, request.uri))
      // The two empty entries make the joined text end in CRLF CRLF, which closes the header
      // block.
      lines.add(""); lines.add("") // blank line, empty body
      value.messageChannel.send(lines.build())
    }

    /** The last request again under a new CSeq, now with Authorization. */
    fun resendLast() = send(last!!)
  }

  /** Writes message lines, CRLF-joined, to the writer on the handler's thread. */
  class MessageChannel(val writer: StreamWriter, val handler: Handler) {
    /**
     * Posts the write instead of writing here, so send returns before any bytes go out. Kotlin's
     * toByteArray encodes the text as UTF-8.
     */
    fun send(lines: List<String>) { handler.post(TaskRunnable(writer, Joiner.on(RtspMessageUtil.LINE_SEPARATOR).join(lines).toByteArray(), lines)) }
  }
}

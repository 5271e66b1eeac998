/*
 * Drives RtspSession through its request and reply cycle without a network. StreamWriter writes
 * requests into the out buffer, and ResponseHandler feeds replies back in as lines inside a
 * TaskRunnable, as incoming messages would arrive. Writes are posted to the main looper, so flush
 * idles it before reading and clearing the buffer. The session's two callbacks record errors and
 * playback starts. Each test checks the next request written, the session's state fields or those
 * records.
 */
package rtsp

import android.net.Uri
import android.os.Handler
import android.os.Looper.getMainLooper
import app.task.TaskRunnable
import com.google.common.collect.ImmutableList
import common.Util
import core.ParsingException
import handlers.ResponseHandler
import java.io.*
import java.security.MessageDigest
import java.time.Duration
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import util.filecache.FileBackedStore

@RunWith(RobolectricTestRunner::class)
class RtspTest {
  private val out = ByteArrayOutputStream()
  private val errors = mutableListOf<Pair<String?, Throwable?>>()
  /**
   * Each playback start is stored as a start position in microseconds and the list of parsed RTP
   * info entries.
   */
  private val started = mutableListOf<Pair<Long, List<*>>>()
  private lateinit var s: RtspSession
  private val cam = "rtsp://h/v"

  @Before fun setUp() = open(cam)

  /**
   * Replaces the session; a test that reopens keeps the same buffer and the same records.
   */
  private fun open(uri: String) { s = RtspSession(Uri.parse(uri), StreamWriter(out), Handler(getMainLooper()), { m, e -> errors += m to e }, { us, i -> started += us to i }) }

  private fun flush(): String { shadowOf(getMainLooper()).idle(); return out.toString().also { out.reset() } }

  /**
   * Sends a request with the given method number and returns the CSeq it used, read before sending
   * so that a reply can match it.
   */
  private fun request(method: Int, headers: Map<String, String> = mapOf()) =
    s.messageSender.run { code.also { send(createRequest(method, s.sessionId, headers, s.uri)); flush() } }

  /**
   * Kind 1 hands the lines to the session as one incoming message, and the returned string is
   * whatever the session wrote in response.
   */
  private fun receive(vararg lines: String): String { TaskRunnable(ResponseHandler(s, 1, null), 1, ImmutableList.copyOf(lines.toList())).run(); return flush() }

  /**
   * The default body is one empty line, which ends the message after the blank separator.
   */
  private fun reply(cseq: Int, status: String, vararg headers: String, body: List<String> = listOf("")) =
    receive("RTSP/1.0 $status", "CSeq: $cseq", *headers, "", *body.toTypedArray())

  // A written message; a request line gets its version appended.
  private fun msg(first: String, cseq: Int, vararg headers: String) = listOf(if (first.startsWith("RTSP")) first else "$first RTSP/1.0", "CSeq: $cseq", "User-Agent: " + Util.DESCRIPTION, *headers, "", "").joinToString("\r\n")

  /**
   * Lowercase hex MD5, used to build the expected Digest response.
   */
  private fun md5(t: String) = MessageDigest.getInstance("MD5").digest(t.toByteArray()).joinToString("") { "%02x".format(it) }

  @Test fun optionsReplySendsDescribe() {
    // Method 4 is OPTIONS. A Public list naming DESCRIBE, even under a lowercase header name,
    // leads to a DESCRIBE with the next CSeq.
    assertEquals(msg("DESCRIBE $cam", 1, "Accept: application/sdp"), reply(request(4), "200 OK", "public: OPTIONS, DESCRIBE"))
    // Without DESCRIBE nothing is sent and an error is recorded; once a keep-alive task is set,
    // the same kind of reply records no error.
    assertEquals("", reply(request(4), "200 OK", "Public: OPTIONS, PLAY"))
    s.keepAliveTask = KeepAliveTask(s, 1000)
    assertEquals("", reply(request(4), "200 OK", "Public: OPTIONS"))
    assertEquals(listOf("DESCRIBE not supported." to null), errors)
  }

  @Test fun describeReplySetsUpTracks() {
    val sdp = listOf("v=0", "m=video 0 RTP/AVP 96", "a=control:track1", "m=audio 0 RTP/AVP 97", "a=control:rtsp://x/a2")
    // Method 2 is DESCRIBE. The relative control of the first track is resolved against
    // Content-Base and set up at once, while the absolute second one waits in setupQueue.
    assertEquals(msg("SETUP $cam/track1", 1, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1"), reply(request(2), "200 OK", "Content-Base: $cam/", body = sdp))
    assertEquals(listOf(Uri.parse("rtsp://x/a2")), s.setupQueue.toList())
    // An SDP with no media section gives the error No playable track.
    reply(request(2), "200 OK", body = listOf("v=0"))
    assertEquals(listOf("No playable track." to null), errors)
  }

  @Test fun setupReplyReadsSessionThenNextSetupOrPlay() {
    s.setupQueue.add(Uri.parse("$cam/t2"))
    // Method 10 is SETUP. Session gives the id, its timeout of 30 s is stored as 30000 ms, and the
    // state becomes 1.
    val next = reply(request(10), "200 OK", "Session: ab12;timeout=30", "Transport: RTP/AVP/TCP")
    assertEquals(listOf("ab12", 30000L, 1), listOf(s.sessionId, s.sessionTimeoutMs, s.rtspState))
    assertEquals(msg("SETUP $cam/t2", 1, "Session: ab12", "Transport: RTP/AVP/TCP;unicast;interleaved=0-1"), next)
    // The queue is now empty, so the reply to the second SETUP leads to PLAY from 0. With no
    // timeout in Session, the timeout becomes 60000 ms.
    assertEquals(msg("PLAY $cam", 2, "Session: ab12", "Range: npt=0.000-"), reply(1, "200 OK", "Session: ab12", "Transport: TCP"))
    assertEquals(60000L, s.sessionTimeoutMs)
    // A SETUP reply without Transport fails to parse and is reported with a ParsingException as
    // the cause.
    reply(request(10), "200 OK", "Session: ab12")
    assertTrue(errors.single().second!!.cause is ParsingException)
  }

  @Test fun playReplyStartsPlaybackAndKeepAlive() {
    s.rtspState = 1; s.sessionTimeoutMs = 30000
    // Method 6 is PLAY. The start at 12.5 s becomes 12500000 us, and the keep-alive delay is half
    // the 30000 ms timeout, 15000 ms. A relative url resolves against the session uri, and a
    // missing rtptime reads as -1.
    reply(request(6), "200 OK", "Range: npt=12.5-20", "RTP-Info: url=track1;seq=100;rtptime=9000,url=rtsp://x/t2;seq=7")
    assertEquals(2, s.rtspState); assertEquals(15000L, s.keepAliveTask!!.delayMs)
    val infos = started[0].second.map { (it as RtpInfoParser).run { listOf("$uri", sequenceNumber, rtpTimestamp) } }
    assertEquals(12_500_000L to listOf(listOf("$cam/track1", 100, 9000L), listOf("rtsp://x/t2", 7, -1L)), started[0].first to infos)
    val task = s.keepAliveTask
    // With no Range the start is 0, the malformed RTP-Info gives an empty list, and the existing
    // keep-alive task is kept.
    reply(request(6), "200 OK", "RTP-Info: url=t1;seq=x")
    assertEquals(0L to listOf<Any>(), started[1]); assertTrue(task === s.keepAliveTask)
  }

  @Test fun pauseReplyReadiesAndResumesPendingSeek() {
    s.rtspState = 2; s.pendingSeekPositionUs = 3_000_000
    // Method 5 is PAUSE. Its reply returns the state to 1 and resumes at the pending seek, 3000000
    // us written as npt=3.000.
    assertEquals(msg("PLAY $cam", 1, "Range: npt=3.000-"), reply(request(5), "200 OK"))
    assertEquals(1, s.rtspState)
  }

  @Test fun unauthorizedRetriesOnceThenFails() {
    val uri = "rtsp://u:pw@h/x"; val basic = "WWW-Authenticate: Basic realm=\"r\""
    open(uri)
    // User info in the URI lets the first 401 be retried with Basic credentials built from it; a
    // second 401 is then recorded as an error.
    assertEquals(msg("DESCRIBE $uri", 1, "Authorization: Basic dTpwdw=="), reply(request(2), "401 No", basic))
    assertEquals("", reply(1, "401 No", basic))
    // Without user info, the first 401 is reported at once.
    open(cam); reply(request(2), "401 No", basic)
    assertEquals(listOf("DESCRIBE 401", "DESCRIBE 401"), errors.map { it.first })
    open(uri) // a Digest challenge wins over Basic
    // The Digest response is MD5 of HA1, the nonce and HA2, where HA1 hashes user, realm and
    // password and HA2 hashes the method and uri.
    val response = md5(md5("u:r:pw") + ":n:" + md5("OPTIONS:$uri"))
    assertEquals(msg("OPTIONS $uri", 1, "Authorization: Digest username=\"u\", realm=\"r\", nonce=\"n\", uri=\"$uri\", response=\"$response\""),
      reply(request(4), "401 No", "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", basic))
  }

  @Test fun unsupportedTransport() {
    // A 461 to a SETUP whose transport lacks TCP is reported with a TcpUnsupportedMessage; over
    // TCP it is a plain error.
    reply(request(10, mapOf("Transport" to "RTP/AVP;unicast")), "461 No")
    reply(request(10, mapOf("Transport" to "RTP/AVP/TCP")), "461 No")
    assertEquals(listOf("SETUP 461" to true, "SETUP 461" to false), errors.map { it.first to (it.second is TcpUnsupportedMessage) })
  }

  @Test fun redirectDescribesNewLocation() {
    open("rtsp://u:pw@h/x"); s.rtspState = 1
    // A redirect resets the state to 0 and describes the new location, keeping the old user info
    // when the new location has none; a location with its own user info replaces it.
    assertEquals(msg("DESCRIBE rtsp://b/y", 1, "Accept: application/sdp"), reply(request(2), "302 Found", "Location: rtsp://b/y"))
    assertEquals(0 to "u:pw", s.rtspState to s.userInfo)
    reply(request(2), "301 Moved", "Location: rtsp://v:q@c/z")
    assertEquals("v:q", s.userInfo)
    // Without a Location header nothing is sent and an error is recorded.
    assertEquals("", reply(request(2), "301 Moved"))
    assertEquals(listOf("Redirection without new location." to null), errors)
  }

  @Test fun otherStatusUnmatchedAndMalformedReplies() {
    // Any other status gives an error naming the method and code, and a reply whose CSeq matches
    // no request sends nothing.
    reply(request(4), "454 No")
    assertEquals("", reply(99, "200 OK", "Public: DESCRIBE"))
    // A bad Range in a PLAY reply and an unknown method in Public are reported as parse failures,
    // with ParsingException and IllegalArgumentException as causes.
    s.rtspState = 1; reply(request(6), "200 OK", "Range: clock=x")
    reply(request(4), "200 OK", "Public: FETCH")
    assertEquals("OPTIONS 454", errors[0].first)
    assertEquals(listOf(ParsingException::class, IllegalArgumentException::class), errors.drop(1).map { it.second!!.cause!!::class })
  }

  @Test fun serverRequestGets405() {
    s.sessionId = "s1"; s.messageSender.code = 5
    // A request from the server gets 405 with its own CSeq and the session id.
    assertEquals(msg("RTSP/1.0 405 Method Not Allowed", 7, "Session: s1"), receive("GET_PARAMETER $cam RTSP/1.0", "cseq: 7", "", ""))
    assertEquals(8, s.messageSender.code)
  }

  @Test fun keepAliveSendsOptionsAndRepeats() {
    // The task sends OPTIONS with no extra headers and then schedules itself again after its 1000
    // ms delay.
    KeepAliveTask(s, 1000).run()
    assertEquals(msg("OPTIONS $cam", 0), flush())
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000))
    assertEquals(msg("OPTIONS $cam", 1), flush())
  }

  @Test fun streamWriteAndDroppedFailure() {
    // Given a byte array, the writer sends those bytes; an IOException from a failing stream is
    // dropped, so run returns normally.
    TaskRunnable(StreamWriter(out), byteArrayOf(1, 2), null).run()
    assertEquals(listOf<Byte>(1, 2), out.toByteArray().toList())
    TaskRunnable(StreamWriter(object : OutputStream() { override fun write(b: Int) = throw IOException() }), 2, byteArrayOf(3)).run()
  }

  @Test fun fileBackedStoreNamesPaths() {
    // The message joins both paths and the reason.
    assertEquals("/a -> /b: rename failed", (FileBackedStore(File("/a"), File("/b"), "rename failed") as RtspErrorMessage).message)
  }

  @Test fun parsingRulesAndThrownErrors() {
    // SET_PARAMETER parses to 11, method 10 is named SETUP, header names get their canonical case,
    // and npt=now- starts at 0.
    assertEquals(listOf(11, "SETUP", "WWW-Authenticate", 0L), listOf(RtspMessageUtil.parseMethod("SET_PARAMETER"),
      RtspMessageUtil.methodName(10), RtspHeaders.normalizeName("www-authenticate"), RangeHeader.parse("npt=now-").startTimeMs))
    // A malformed status code or an unknown method in an incoming request throws
    // IllegalArgumentException out of run.
    assertThrows(IllegalArgumentException::class.java) { receive("RTSP/1.0 2x0 OK", "CSeq: 0", "") }
    assertThrows(IllegalArgumentException::class.java) { receive("FETCH $cam RTSP/1.0", "CSeq: 1", "") }
  }
}

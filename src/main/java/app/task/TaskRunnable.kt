/*
 * Runs one small piece of work chosen by an integer kind, casting the untyped target and payload
 * to whatever that kind expects. The largest branch handles one RTSP message, given as a list of
 * text lines, for an RtspSession. A response is matched to its pending request by CSeq and moves
 * the session's state forward. Any incoming request gets a 405 reply. Other kinds hand values to
 * callbacks, classify the active network, post state updates, or release a wake lock. Kind 27
 * starts a thread that runs a new instance with kind 28, and both share one AtomicBoolean flag.
 */
package app.task

import activity.BackDispatcher
import activity.BackHandlingActivity
import android.content.Context
import android.content.IntentFilter
import android.graphics.Typeface
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.telephony.TelephonyManager
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.y_2
import audio.AudioManagerHolder
import broadcast.ConnectivityReceiver
import callbacks.ReplyAdapter
import app.channel.InstanceManager
import app.channel.JavaScriptChannelWrapper
import app.channel.MessageHolder
import app.channel.Transformer
import com.google.common.base.Joiner
import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableList
import com.google.common.collect.ImmutableMap
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadInitializer
import com.yandex.mapkit.offline_cache.internal.BackgroundDownloadJob
import common.AudioReadyCallback
import common.ConnectivityCallback
import common.HandlerWrapper
import common.NetworkTypeResolver
import common.StateHolder
import common.StateUpdate
import common.Util
import common.ValueConsumer
import common.WakeLockController
import core.Event
import core.ParsingException
import delivery.Delivery
import files.FileSaveCallback
import files.ResultWrapper
import fonts.TypefaceCallback
import handlers.ResponseHandler
import holders.Holder
import io.appmetrica.analytics.impl.Db
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.impl.V
import io.appmetrica.analytics.impl.cd_2
import io.appmetrica.analytics.impl.hg
import io.appmetrica.analytics.impl.ig
import io.appmetrica.analytics.impl.sg
import io.appmetrica.analytics.plugins.PluginErrorDetails
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import lists.ListFactory
import messages.MessageChannel
import messaging.BinaryMessenger
import org.apache.tika.embedder.ExternalEmbedder
import receivers.CallbackReceiver
import rtsp.HeadersBuilder
import rtsp.KeepAliveTask
import rtsp.PendingRequest
import rtsp.RangeHeader
import rtsp.RtpInfoParser
import rtsp.RtspErrorMessage
import rtsp.RtspHeaders
import rtsp.RtspMessageUtil
import rtsp.RtspResponse
import rtsp.RtspSession
import rtsp.StreamWriter
import rtsp.StringList
import rtsp.TcpUnsupportedMessage
import scope.ScopeGuard
import sources.EventSource
import Outlines
import updatemodel.Update
import updates.UpdateTarget
import work.ExecutionListener
import work.WorkProcessor
import work.WorkToken
import workmodel.WorkId
import worktasks.TokenTask

/** Runs one of several small tasks, selected by [kind], on [target] and [payload]. */
class TaskRunnable(val target: Any?, val kind: Int, val payload: Any?) : Runnable {
  /**
   * Each branch assumes target and payload have the types it casts them to. A mismatch throws
   * ClassCastException out of run.
   */
  override fun run() {
    // Any kind not listed, including negative numbers, falls to the final branch, which dispatches
    // an Event.
    when (kind) {
      0 -> (target as TypefaceCallback).onTypeface(payload as Typeface)
      1 -> {
        // The handler's data is the RTSP session. That session holds the sender and the pending
        // requests, which are keyed by CSeq.
        val handler = target as ResponseHandler; val lines = payload as ImmutableList<String>
        val session = handler.data as RtspSession
        val sender = session.messageSender; val pending = session.pendingRequests as SparseArray<PendingRequest>
        // The first line decides the message type: a status line means a response to one of our
        // requests, and anything else must match the request-line pattern.
        if (RtspMessageUtil.STATUS_LINE_PATTERN.matcher(lines[0]).matches()) {
          val matcher = RtspMessageUtil.STATUS_LINE_PATTERN.matcher(lines[0])
          Preconditions.checkArgument(matcher.matches())
          val statusText = matcher.group(1)!!
          val statusCode = statusText.toInt()
          // A blank line splits the headers from the body, so at least one line must come before
          // it. For example, ["RTSP/1.0 200 OK", "CSeq: 3", "", "v=0"] gives emptyIndex 2, headers
          // ["CSeq: 3"] and body "v=0".
          val emptyIndex = lines.indexOf(""); Preconditions.checkArgument(emptyIndex > 0)
          val headerLines = lines.subList(1, emptyIndex)
          val builder = HeadersBuilder(0); builder.addAll(headerLines)
          val headers = RtspHeaders(builder)
          val body = Joiner.on(RtspMessageUtil.LINE_SEPARATOR).join(lines.subList(emptyIndex + 1, lines.size))
          // CSeq must be present and numeric. It is how this response is matched to the request
          // that caused it.
          val cseqText = headers.get("CSeq")!!; val cseq = cseqText.toInt()
          val listener = session.sessionListener; val request = pending.get(cseq)
          // A response whose CSeq has no pending request is dropped without any effect.
          if (request != null) {
            // The entry is removed before handling, so a second response with the same CSeq is
            // ignored.
            pending.remove(cseq); val method = request.method
            try {
              // The branch is chosen by status code, then by the method code of the original
              // request. A ParsingException or IllegalArgumentException thrown inside goes to
              // dispatchError instead of leaving run.
              when (statusCode) {
                200 -> when (method) {
                  4 -> {
                    // The Public header lists the methods the server accepts.
                    val methods = ImmutableList.copyOf(RtspMessageUtil.parseMethods(headers.get("Public")))
                    // Once a keep-alive task exists, this reply starts nothing new, so the request
                    // chain is not restarted while playing.
                    if (session.keepAliveTask != null) return
                    // An empty method list counts as no restriction. Only a non-empty list that
                    // lacks code 2 ends the session with the error.
                    if (!methods.isEmpty() && !methods.contains(2)) { listener.onSessionError("DESCRIBE not supported.", null); return }
                    val uri = session.uri; val sessionId = session.sessionId
                    // Sends the method-2 request for the current URI and session id, asking for an
                    // SDP body.
                    sender.send(sender.createRequest(2, sessionId, ImmutableMap.of("Accept", "application/sdp"), uri))
                  }
                  // The body lines are parsed and passed on with the headers, wrapped in a new
                  // ResponseHandler tagged with code 2.
                  2 -> handler.handleDescribeResponse(ResponseHandler(headers, 2, StringList.parse(body)))
                  5 -> handler.handlePauseResponse()
                  10 -> {
                    val sessionHeader = headers.get("Session"); val transport = headers.get("Transport")
                    // Both headers are required. The thrown ParsingException becomes a session
                    // error through the catch below.
                    if (sessionHeader == null || transport == null) throw ParsingException.malformed("Missing mandatory session or transport header", null)
                    // State -1 here fails checkState with IllegalStateException, which the catches
                    // below do not handle. Otherwise the state becomes 1.
                    val sessionInfo = RtspMessageUtil.parseSessionHeader(sessionHeader); Preconditions.checkState(session.rtspState != -1); session.rtspState = 1
                    // The session id and timeout from the Session header are stored before
                    // continueSetup, which may rely on them.
                    session.sessionId = sessionInfo.id as String; session.sessionTimeoutMs = sessionInfo.timeoutMs; session.continueSetup()
                  }
                  6 -> {
                    val rangeText = headers.get("Range")
                    // When there is no Range header, RangeHeader.DEFAULT gives the start time.
                    val range = if (rangeText == null) RangeHeader.DEFAULT else RangeHeader.parse(rangeText)
                    val rtpInfos = try {
                      val rtpInfoText = headers.get("RTP-Info")
                      // A malformed RTP-Info header does not fail the response. It only gives an
                      // empty list.
                      if (rtpInfoText == null) ImmutableList.of() else RtpInfoParser.parse(session.uri, rtpInfoText)
                    } catch (parseError: ParsingException) {
                      ImmutableList.of()
                    }
                    val infos = ImmutableList.copyOf(rtpInfos)
                    // A successful reply is accepted only in state 1 or 2, and it leaves the
                    // session in state 2.
                    val state = session.rtspState; Preconditions.checkState(state == 1 || state == 2); session.rtspState = 2
                    if (session.keepAliveTask == null) {
                      // The keep-alive runs at half the session timeout, for example 30000 ms for
                      // a 60000 ms timeout. It is created only once per session.
                      val delayMs = session.sessionTimeoutMs / 2; val task = KeepAliveTask(session, delayMs); session.keepAliveTask = task
                      // The running flag stops the same task from being posted twice.
                      if (!task.running) { task.running = true; task.handler.postDelayed(task, delayMs) }
                    }
                    session.pendingSeekPositionUs = Util.TIME_UNSET
                    // Listeners get the start position in microseconds, converted from the Range
                    // start in milliseconds.
                    session.playbackListener.onPlaybackStarted(Util.msToUs(range.startTimeMs), infos)
                  }
                  // A successful reply to any of these method codes needs no action. Any other
                  // method code throws IllegalStateException.
                  9, 7, 3, 11, 12, 1, 8 -> {}
                  else -> throw IllegalStateException()
                }
                // One retry with credentials is allowed, and only if the session has user info. A
                // second 401 falls through to the error below.
                401 -> {
                  if (session.userInfo != null && !session.authRetried) {
                    val values = headers.multimap.get(RtspHeaders.normalizeName("WWW-Authenticate"))
                    if (values.isEmpty()) throw ParsingException.malformed("Missing WWW-Authenticate header in a 401 response.", null)
                    // Parses each challenge in turn and stops at the first whose scheme is 2. If
                    // none has scheme 2, the last one parsed stays in authInfo.
                    for (index in 0 until values.size) {
                      session.authInfo = RtspMessageUtil.parseAuthenticationInfo(values[index])
                      if (session.authInfo.scheme == 2) break
                    }
                    // Sets the flag after resending, so any later 401 is reported as an error
                    // instead.
                    sender.resendLast(); session.authRetried = true; return
                  }
                  // The error text is the method name, a space, then the status code.
                  RtspSession.dispatchError(session, RtspErrorMessage(RtspMessageUtil.methodName(method) + " " + statusCode))
                }
                461 -> {
                  // For 461 the code looks at the Transport header of our own request, which must
                  // be present.
                  val message = RtspMessageUtil.methodName(method) + " " + statusCode
                  val transport = request.headers.get("Transport")!!
                  // A method-10 request whose transport did not mention TCP is reported with
                  // TcpUnsupportedMessage. Any other case gets a plain error.
                  RtspSession.dispatchError(session, if (method == 10 && !transport.contains("TCP")) TcpUnsupportedMessage(message) else RtspErrorMessage(message))
                }
                302, 301 -> {
                  // A redirect resets the state to 0 unless the state is -1.
                  if (session.rtspState != -1) session.rtspState = 0
                  val location = headers.get("Location")
                  if (location == null) { listener.onSessionError("Redirection without new location.", null); return }
                  session.uri = Uri.parse(location)
                  val userInfo = RtspMessageUtil.parseUserInfo(session.uri)
                  // The user info is replaced only when the new URI carries one. Otherwise the
                  // earlier credentials are kept.
                  if (userInfo != null) session.userInfo = userInfo
                  val uri = session.uri; val sessionId = session.sessionId
                  // Starts over with the method-2 request against the new location.
                  sender.send(sender.createRequest(2, sessionId, ImmutableMap.of("Accept", "application/sdp"), uri))
                }
                else -> RtspSession.dispatchError(session, RtspErrorMessage(RtspMessageUtil.methodName(method) + " " + statusCode))
              }
            } catch (parseError: ParsingException) { RtspSession.dispatchError(session, RtspErrorMessage(parseError)) }
              catch (argumentError: IllegalArgumentException) { RtspSession.dispatchError(session, RtspErrorMessage(argumentError)) }
          }
        } else {
          // A line that is neither a status line nor a request line fails this check with
          // IllegalArgumentException.
          val matcher = RtspMessageUtil.REQUEST_LINE_PATTERN.matcher(lines[0])
          Preconditions.checkArgument(matcher.matches())
          val methodText = matcher.group(1)!!
          RtspMessageUtil.parseMethod(methodText)
          val uriText = matcher.group(2)!!
          Uri.parse(uriText)
          val emptyIndex = lines.indexOf(""); Preconditions.checkArgument(emptyIndex > 0)
          val headerLines = lines.subList(1, emptyIndex)
          val builder = HeadersBuilder(0); builder.addAll(headerLines)
          val headers = RtspHeaders(builder)
          Joiner.on(RtspMessageUtil.LINE_SEPARATOR).join(lines.subList(emptyIndex + 1, lines.size))
          val cseqText = headers.get("CSeq")!!; var cseq = cseqText.toInt()
          val owner = sender.value as RtspSession
          // The reply echoes the request's CSeq, together with the owner's user agent and session
          // id.
          val responseHeaders = HeadersBuilder(owner.userAgent, owner.sessionId, cseq)
          // Every incoming request is answered with 405 and an empty body.
          val response = RtspResponse(405, RtspHeaders(responseHeaders), "")
          val header = response.headers as RtspHeaders; val status = response.code
          // The reply cannot be built without a CSeq header.
          Preconditions.checkArgument(header.get("CSeq") != null)
          val lineBuilder = ImmutableList.builderWithExpectedSize<String>(4)
          // Only these status codes have a reason phrase. Any other code throws
          // IllegalArgumentException before anything is sent.
          val reason = when (status) {
            200 -> "OK"; 301 -> "Move Permanently"; 302 -> "Move Temporarily"
            400 -> "Bad Request"; 401 -> "Unauthorized"; 404 -> "Not Found"
            405 -> "Method Not Allowed"; 454 -> "Session Not Found"
            455 -> "Method Not Valid In This State"; 456 -> "Header Field Not Valid"
            457 -> "Invalid Range"; 461 -> "Unsupported Transport"
            500 -> "Internal Server Error"; 505 -> "RTSP Version Not Supported"
            else -> throw IllegalArgumentException()
          }
          // For this reply the line is "RTSP/1.0 405 Method Not Allowed".
          lineBuilder.add("RTSP/1.0 " + status + " " + reason)
          val multimap = header.multimap
          // Each value gets its own "name: value" line, so a repeated header name gives several
          // lines. Locale.US keeps the formatting the same on every device.
          val iterator = multimap.keySet().iterator()
          while (iterator.hasNext()) {
            val name = iterator.next()
            val values = multimap.get(name)
            for (index in 0 until values.size) {
              lineBuilder.add(String.format(Locale.US, "%s: %s", name, values[index]))
            }
          }
          // The blank line ends the headers, and the body follows it.
          lineBuilder.add(""); lineBuilder.add(response.value as String)
          val messageLines = lineBuilder.build(); owner.messageChannel.send(messageLines)
          // Moves the next CSeq past the one just used, and never lowers it. For example, last 5
          // and incoming 7 give 8, while last 9 stays 9.
          val lastCseq = sender.code; cseq++; sender.code = Math.max(lastCseq, cseq)
        }
      }
      // Kind 2 is what the three-argument constructor creates.
      2 -> (target as StreamWriter).let { writer -> val bytes = payload as ByteArray; try { writer.output.write(bytes) } catch (e: Exception) {} }
      3 -> {
        val channelWrapper = target as JavaScriptChannelWrapper; val message = payload as String
        val api = channelWrapper.api; val holder = MessageHolder(0)
        val channelRef = api.registrar
        // If the wrapper is not registered, a missing-instance failure is reported and no message
        // is sent.
        if (!(channelRef.instanceManager as InstanceManager).containsInstance(channelWrapper)) {
          Outlines.failure("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "")
        } else {
          val messenger = channelRef.messenger as BinaryMessenger; val codec = channelRef.codec()
          // Sends the wrapper and the message as one list over the channel's codec. The reply goes
          // to a ReplyAdapter built around the holder.
          MessageChannel(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null)
            .send(ListFactory.of(channelWrapper, message), ReplyAdapter(holder, 7))
        }
      }
      4 -> (target as ViewGroup).let { vg -> vg.endViewTransition(null); throw NullPointerException() }
      5 -> (target as UpdateTarget).applyUpdate(payload as Update)
      // The guard is released in finally, so it is released even when the runnable throws. Kind 23
      // does the same with target and payload swapped.
      6 -> (target as Runnable).let { r -> val guard = payload as ScopeGuard; try { r.run() } finally { guard.release() } }
      7 -> BackgroundDownloadJob.b(target as BackgroundDownloadJob, payload as BackgroundDownloadInitializer)
      8 -> BackHandlingActivity.addObserverForBackInvoker(target as y_2, payload as BackDispatcher)
      9 -> (target as ValueConsumer).accept(payload)
      10 -> (target as CallbackReceiver).receive(payload as Delivery)
      11 -> ExternalEmbedder.a(target as InputStream, payload as OutputStream)
      // The audio manager is stored before the callback runs, so the callback can read it. It may
      // be null if the service is not available.
      12 -> (target as Context).let { ctx -> val callback = payload as AudioReadyCallback; AudioManagerHolder.audioManager = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager?; callback.onReady() }
      // Listeners are notified while holding the processor lock, each with the same id and false.
      // The size is read once, before the loop starts.
      13 -> (target as WorkProcessor).let { processor ->
        val id = payload as WorkId
        synchronized(processor.lock) {
          val listeners = processor.listeners
          val size = listeners.size
          var index = 0
          while (index < size) {
            val listener = listeners.get(index)
            index++
            (listener as ExecutionListener).onExecuted(id, false)
          }
        }
      }
      // Uri.path can be null, and the callback gets it as it is.
      14 -> (target as FileSaveCallback).onSaved((payload as Uri).path)
      // The exception's message may be null.
      15 -> (target as FileSaveCallback).onError("Error while saving file", (payload as IOException).message)
      // Delivering a very large result can run out of memory. In that case the same result object
      // gets an out_of_memory error instead.
      16 -> { val result = (target as ResultWrapper).delegate as ResultWrapper; val value = payload; try { result.success(value) } catch (e: OutOfMemoryError) { result.error("out_of_memory", "Selected files are too large to return in memory. Disable withData or use withReadStream.", null) } }
      17 -> (target as TokenTask).let { task -> val token = payload as WorkToken; task.delegate.handle(token, 3) }
      // Kinds 18 to 22 pass target and payload to static helpers on these classes, with no logic
      // of their own here.
      18 -> Db.a(target as Db, payload as V)
      19 -> L0.a(target as L0, payload as PluginErrorDetails)
      20 -> cd_2.a(target as cd_2, payload as List<cd_2.a_2<*>>)
      21 -> hg.a(target as ig, payload as sg)
      22 -> ig.b(target as sg, payload as Throwable)
      23 -> (target as ScopeGuard).let { guard -> val r = payload as Runnable; try { r.run() } finally { guard.release() } }
      24 -> (target as StateHolder).let { holder ->
        val newState = (payload as Transformer).apply(holder.state); holder.state = newState
        val update = StateUpdate(holder, newState, 1)
        val wrapper = holder.handlerWrapper as HandlerWrapper
        // The update is posted only while the handler's looper thread is still alive. After that
        // thread ends, the post is skipped.
        if (wrapper.handler.looper.thread.isAlive) wrapper.post(update)
      }
      // Registers a receiver for connectivity changes, which wraps this observer.
      25 -> (target as ConnectivityCallback).let { observer -> val context = payload as Context; val filter = IntentFilter(); filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); context.registerReceiver(ConnectivityReceiver(observer, 1), filter) }
      // From API 31 on, type 5 (LTE or WiMAX in connectionKind) is passed to NetworkTypeResolver
      // for a closer look. Every other type goes straight to the observer.
      26 -> (target as ConnectivityReceiver).let { receiver -> val context = payload as Context; val observer = receiver.owner as ConnectivityCallback; val networkType = connectionKind(context); if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && networkType == 5) { NetworkTypeResolver.resolve(context, observer) } else { observer.updateNetworkType(networkType) } }
      // A release thread starts only if the flag is set now. That thread runs kind 28 with the
      // same holder and flag.
      27 -> (target as WakeLockController).let { controller -> val enabled = payload as AtomicBoolean; val holder = controller.holder as Holder; if (enabled.get()) Thread(TaskRunnable(holder, 28, enabled), "ExoPlayer:WakeLockManager").start() }
      28 -> releaseWakeLock()
      else -> (target as Holder).let { holder -> val event = payload as Event; (holder.value as EventSource).dispatcher.dispatch(event) }
    }
  }

  // Releases the held wake lock while the flag is still set.
  private fun releaseWakeLock() {
    // The holder and the flag arrive as set up by kind 27.
    val holder = target as Holder; val enabled = payload as AtomicBoolean
    // The flag check and the release happen under the holder's monitor. A flag cleared after the
    // thread starts therefore still stops the release, and a null wake lock is skipped.
    synchronized(holder) {
      if (enabled.get()) {
        val wakeLock = holder.value as PowerManager.WakeLock?
        wakeLock?.release()
      }
    }
  }

  // Maps the active network to a network type code.
  private fun connectionKind(context: Context): Int {
    // Returns 0 when there is no connectivity service or when reading network info is not
    // permitted.
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return 0
    var info: NetworkInfo? = null; try { info = manager.activeNetworkInfo } catch (e: SecurityException) { return 0 }
    // Returns 1 when there is no active network or it is not connected.
    if (info == null || !info.isConnected) return 1
    return when (info.type) {
      // The mobile types are split further by subtype.
      ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> when (info.subtype) {
        // Codes 3, 4 and 5 grow with the generation of the mobile technology. For example, a
        // connected EDGE link gives 3 and LTE gives 5.
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
        TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
        // 5G (NR) gives 9 only from API 29 on, and 0 below it.
        TelephonyManager.NETWORK_TYPE_NR -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) 9 else 0
        TelephonyManager.NETWORK_TYPE_LTE -> 5
        // Wi-Fi calling over a mobile type is reported as 2, the same as Wi-Fi.
        TelephonyManager.NETWORK_TYPE_IWLAN -> 2
        else -> 6
      }
      ConnectivityManager.TYPE_WIFI -> 2
      ConnectivityManager.TYPE_ETHERNET -> 7
      // WiMAX shares code 5 with LTE, so on API 31 and later it also goes to NetworkTypeResolver
      // in kind 26.
      ConnectivityManager.TYPE_WIMAX -> 5
      else -> 8
    }
  }

  /**
   * The list argument is ignored. This constructor always makes a kind-2 task that writes the
   * bytes to the writer.
   */
  constructor(target: StreamWriter?, payload: ByteArray?, unused: List<*>?) : this(target, 2, payload)
}

/*
 * Runs three tasks end to end, the way an app would. First, an RTSP exchange is driven by feeding
 * a server reply through TaskRunnable. Second, a WebView channel call sets a client's URL-loading
 * flag. Third, a work database state update runs. Results are printed rather than asserted, so the
 * output shows what each step produced.
 */
package example

import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebViewClient
import app.channel.ChannelHandler
import app.channel.TaskAction
import app.channel.UrlLoadingWebViewClient
import app.task.TaskRunnable
import com.google.common.collect.ImmutableList
import handlers.ResponseHandler
import java.io.ByteArrayOutputStream
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rtsp.RtspSession
import rtsp.StreamWriter

/** The library's example: three jobs run as an app would run them, under Robolectric. */
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test fun run() {
    // 1. An RTSP session sends OPTIONS; the server's 200 reply is answered with a DESCRIBE.
    val written = ByteArrayOutputStream()
    // Writes are posted to the main looper, so nothing reaches written until the looper is idled.
    val session = RtspSession(Uri.parse("rtsp://camera.local/live"), StreamWriter(written), Handler(Looper.getMainLooper()),
      { message, _ -> println("session error: $message") }, { _, _ -> })
    session.request(4, mapOf(), session.uri)
    // Drops the OPTIONS bytes so that only the request caused by the reply is printed.
    shadowOf(Looper.getMainLooper()).idle(); written.reset()
    // CSeq 0 matches the first request the session sent, and the trailing empty lines end the
    // header block with no body.
    val reply = listOf("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", "", "")
    TaskRunnable(ResponseHandler(session, 1, null), 1, ImmutableList.copyOf(reply)).run()
    shadowOf(Looper.getMainLooper()).idle()
    // CRLF line ends are shown as a literal \r\n so each header line stays readable.
    println("RTSP bytes written:\n" + written.toString().replace("\r\n", "\\r\\n\n"))

    // 2. The WebView channel sets a client's flag; a client without one gets an error reply.
    val client = UrlLoadingWebViewClient()
    // Kind 7 takes the client and the new flag value as a two-element list.
    ChannelHandler(7).c(listOf(client, true), object : i8.e_2 {
      override fun j(result: Any?) = println("flag reply: $result, client flag now ${client.returnValueForShouldOverrideUrlLoading}")
    })
    // A plain WebViewClient has no such flag, so the reply is an error list whose first item is
    // the code.
    ChannelHandler(7).c(listOf(WebViewClient(), true), object : i8.e_2 {
      override fun j(result: Any?) = println("plain client reply code: ${(result as List<*>)[0]}")
    })

    // 3. A work state update on the work database counts the rows it changed.
    val connection = l4.a_2(SQLiteDatabase.create(null))
    // The row starts in state 0 so that the update has something to change.
    connection.db.execSQL("INSERT INTO workspec (id, state) VALUES (?, ?)", arrayOf<Any>("upload-1", 0))
    // The unknown id matches no row, so its count is zero, while the inserted id counts its
    // changed row.
    println("workspec rows changed: " + TaskAction(g5.a0_2.RUNNING, 8, "upload-1").invoke(connection) +
      " (unknown id: " + TaskAction(g5.a0_2.RUNNING, 8, "missing").invoke(connection) + ")")
    connection.db.close()
  }
}

/*
 * Splits an RTP-Info value on commas and parses each entry, resolving its url against the session
 * URI. One entry that misses the pattern fails the whole value.
 */
package rtsp

import android.net.Uri
import com.google.common.collect.ImmutableList
import core.ParsingException

/** One RTP-Info entry `url=...;seq=...;rtptime=...` (-1 for a number not given); parse reads a comma-separated list. */
class RtpInfoParser(val uri: Uri, val sequenceNumber: Int, val rtpTimestamp: Long) {
  companion object {
    private val ENTRY = Regex("url=([^;]+)(?:;seq=(\\d{1,9}))?(?:;rtptime=(\\d{1,18}))?")

    fun parse(sessionUri: Uri, text: String): ImmutableList<RtpInfoParser> = ImmutableList.copyOf(text.split(",").map {
      val g = (ENTRY.matchEntire(it.trim()) ?: throw ParsingException.malformed("Bad RTP-Info: $text", null)).groupValues
      // A missing seq or rtptime group is an empty string, so it becomes -1: "url=track1;seq=7"
      // gives seq 7 and rtptime -1. The digit limits of 9 and 18 keep the numbers within Int and
      // Long.
      RtpInfoParser(RtspMessageUtil.resolve(sessionUri, g[1]), g[2].toIntOrNull() ?: -1, g[3].toLongOrNull() ?: -1)
    })
  }
}

/*
 * Parses an npt Range value into a start time in milliseconds, ignoring everything after the dash.
 */
package rtsp

import core.ParsingException

/** A Range header in normal play time: `npt=start-[end]`, start in seconds or `now`. */
class RangeHeader(val startTimeMs: Long) {
  companion object {
    val DEFAULT = RangeHeader(0)
    private val NPT = Regex("npt[:=]\\s?(\\d+(?:\\.\\d+)?|now)\\s?-.*")

    fun parse(text: String): RangeHeader {
      val start = NPT.matchEntire(text.trim())?.groupValues?.get(1) ?: throw ParsingException.malformed("Bad Range: $text", null)
      // "now" counts as 0, and "npt=12.5-20" gives 12500.
      return RangeHeader(if (start == "now") 0 else (start.toDouble() * 1000).toLong())
    }
  }
}

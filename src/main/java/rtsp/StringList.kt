/*
 * Splits text on CRLF or LF. A trailing newline yields a final empty line.
 */
package rtsp

import com.google.common.collect.ImmutableList

object StringList {
  /** The lines of a message body (CRLF or LF ends). */
  fun parse(text: String): ImmutableList<String> = ImmutableList.copyOf(text.split(Regex("\r?\n")))
}

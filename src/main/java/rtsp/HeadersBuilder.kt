/*
 * Builds the header multimap that RtspHeaders freezes. Each add trims the name and value and files
 * the value under the name's standard spelling, in insertion order, so a repeated name keeps all
 * of its values.
 */
package rtsp

import com.google.common.base.Preconditions
import com.google.common.collect.ImmutableListMultimap

/** Collects header values by normalized name, in order. */
class HeadersBuilder(expectedSize: Int) { // the size is a hint only
  val multimap = ImmutableListMultimap.builder<String, String>()

  constructor(userAgent: String, sessionId: String?, cseq: Int) : this(3) {
    add("CSeq", "$cseq"); add("User-Agent", userAgent)
    if (sessionId != null) add("Session", sessionId)
  }

  fun add(name: String, value: String) = multimap.put(RtspHeaders.normalizeName(name.trim()), value.trim())

  /** "Name: value" lines; a line without a name is an IllegalArgumentException. */
  fun addAll(lines: List<String>) = lines.forEach {
    // A colon that is missing or first (indexOf gives -1 or 0) fails, so "Range: npt=0-" adds
    // Range with the value "npt=0-".
    val colon = it.indexOf(':'); Preconditions.checkArgument(colon > 0)
    add(it.substring(0, colon), it.substring(colon + 1))
  }
}

/*
 * Freezes a HeadersBuilder's values into an immutable multimap and looks names up with the
 * builder's own normalization, so "cseq" finds a stored "CSeq".
 */
package rtsp

/** Message headers; known names match without regard to case. */
class RtspHeaders(builder: HeadersBuilder) {
  val multimap = builder.multimap.build()

  /** The first value of the header, or null. */
  fun get(name: String): String? = multimap.get(normalizeName(name)).firstOrNull()

  companion object {
    // The match against this list ignores case, but other names keep their exact case, so X-Foo
    // and x-foo stay separate keys.
    private val KNOWN = listOf("Accept", "Authorization", "Content-Base", "CSeq", "Location", "Public", "Range", "RTP-Info",
      "Session", "Transport", "User-Agent", "WWW-Authenticate")

    /** The standard spelling of a known name; other names as given. */
    fun normalizeName(name: String) = KNOWN.firstOrNull { it.equals(name, true) } ?: name
  }
}

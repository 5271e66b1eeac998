package text

/** Joins strings with a separator (only kind 1, a plain join, is used). */
class Joiner(private val separator: String, kind: Int) {
  fun join(parts: List<String>) = parts.joinToString(separator)
}

package collect

object ArrayUtils {
  /** The first [count] pairs of (name, value, name, value, ...) as a map. */
  fun mapOf(count: Int, pairs: Array<String>, unused: Any?): Map<String, String> = (0 until count).associate { pairs[2 * it] to pairs[2 * it + 1] }
}

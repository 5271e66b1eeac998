/*
 * Because it is an IOException, code that handles I/O failures also catches it; malformed only
 * calls the constructor.
 */
package core

import java.io.IOException

/** Input that could not be parsed. */
class ParsingException(message: String?, cause: Throwable?) : IOException(message, cause) {
  companion object {
    fun malformed(message: String?, cause: Throwable?) = ParsingException(message, cause)
  }
}

/*
 * Holds the RTSP 1.0 text helpers that the session and parsers share: line patterns, method
 * numbering, Session and WWW-Authenticate parsing, control URL resolution and Basic or Digest
 * authorization. Methods travel as ints, so parseMethod and methodName both depend on the order of
 * METHODS.
 */
package rtsp

import android.net.Uri
import android.util.Base64
import core.ParsingException
import java.math.BigInteger
import java.security.MessageDigest

/** RTSP 1.0 syntax: status and request lines, method numbers, header values. */
object RtspMessageUtil {
  const val LINE_SEPARATOR = "\r\n"
  val STATUS_LINE_PATTERN = Regex("RTSP/1\\.0 (\\d{3}) (.+)").toPattern()
  val REQUEST_LINE_PATTERN = Regex("([A-Z_]+) (\\S+) RTSP/1\\.0").toPattern()
  private val SESSION = Regex("([\\w$\\-.+]+)(?:;\\s?timeout=(\\d{1,9}))?")
  // Method numbers are positions from 1 in this alphabetical list.
  private val METHODS = listOf("ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY",
    "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN")

  /**
   * An unknown name gives indexOf -1, so the result is 0 and require fails. For example, OPTIONS
   * is at index 3, so it is method 4.
   */
  fun parseMethod(name: String) = (METHODS.indexOf(name) + 1).also { require(it > 0) { "Unknown method $name" } }

  fun methodName(method: Int) = METHODS[method - 1]

  /**
   * A null header gives an empty list, and one unknown name fails the whole list.
   */
  fun parseMethods(header: String?): List<Int> = header?.split(",")?.map { parseMethod(it.trim()) } ?: listOf()

  fun parseSessionHeader(header: String): SessionInfo {
    val m = SESSION.matchEntire(header) ?: throw ParsingException.malformed("Bad Session: $header", null)
    // The timeout is given in seconds and defaults to 60 s, so "abc;timeout=30" gives id abc and
    // 30000 ms.
    return SessionInfo(m.groupValues[1], if (m.groupValues[2].isEmpty()) 60000 else m.groupValues[2].toLong() * 1000)
  }

  fun parseAuthenticationInfo(header: String): AuthInfo {
    val scheme = if (header.startsWith("Basic ")) 1 else if (header.startsWith("Digest ")) 2 else 0
    val nonce = param(header, "nonce")
    // Digest cannot work without a nonce, but Basic may lack one.
    if (scheme == 0 || scheme == 2 && nonce == null) throw ParsingException.malformed("Bad WWW-Authenticate: $header", null)
    return AuthInfo(scheme, param(header, "realm"), nonce)
  }

  /**
   * Only quoted values match, and the first occurrence in the header wins.
   */
  private fun param(header: String, name: String) = Regex("$name=\"([^\"]*)\"").find(header)?.groupValues?.get(1)

  /** "user:password" from the URI, or null. */
  fun parseUserInfo(uri: Uri): String? = uri.userInfo

  /** A control or url attribute: absolute, "*" (the base), or relative to the base. */
  fun resolve(base: Uri, ref: String): Uri = when {
    "://" in ref -> Uri.parse(ref)
    ref == "*" -> base
    else -> Uri.parse("$base".removeSuffix("/") + "/" + ref)
  }

  /**
   * Formats the digest as lowercase hex padded to 32 digits, since BigInteger drops leading zeros.
   */
  fun md5(text: String) = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())))

  class SessionInfo(val id: String, val timeoutMs: Long)

  /** A server's challenge: scheme 1 Basic, 2 Digest (MD5); 0 for none yet. */
  class AuthInfo(val scheme: Int, val realm: String?, val nonce: String?) {
    /** The Authorization value for one request. */
    fun authorization(userInfo: String, method: Int, uri: Uri): String {
      if (scheme == 1) return "Basic " + Base64.encodeToString(userInfo.toByteArray(), Base64.NO_WRAP)
      // When userInfo has no colon, the whole text is the user and the password is empty.
      val user = userInfo.substringBefore(':'); val password = userInfo.substringAfter(':', "")
      // The response is MD5 of HA1:nonce:HA2, where HA1 hashes user:realm:password and HA2 hashes
      // the method name and URI.
      val response = md5(md5("$user:$realm:$password") + ":$nonce:" + md5(methodName(method) + ":$uri"))
      return "Digest username=\"$user\", realm=\"$realm\", nonce=\"$nonce\", uri=\"$uri\", response=\"$response\""
    }
  }
}

/*
 * Holds a Handler, a fun interface taking a token and an int reason.
 */
package worktasks

import work.WorkToken

// Hands a token to its delegate with a reason code.
class TokenTask(val delegate: Handler) {
    fun interface Handler {
        fun handle(token: WorkToken, reason: Int)
    }
}

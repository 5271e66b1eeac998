/*
 * Each call wraps its value or error in a Result and calls the callback once, ignoring what the
 * callback returns.
 */
package result

// Hands outcomes to callbacks that read a kotlin.Result, which Java code cannot build itself.
object Results {
    @JvmStatic
    fun success(callback: (Any?) -> Any?, value: Any?) {
        callback(Result.success(value))
    }

    @JvmStatic
    fun fail(callback: (Any?) -> Any?, error: Throwable) {
        callback(Result.failure<Any?>(error))
    }
}

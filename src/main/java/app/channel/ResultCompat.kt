/*
 * Copies a Result once, at construction; on failure value is null, and on success exception is
 * null.
 */
package app.channel

// A Result unpacked into fields, for callbacks that read value and exception directly.
class ResultCompat(result: Result<Any?>) {
    val value: Any? = result.getOrNull()
    val exception: Throwable? = result.exceptionOrNull()
    val isFailure: Boolean = result.isFailure
}

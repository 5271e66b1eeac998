/*
 * of copies its varargs into a new read-only List; of() gives an empty list.
 */
package lists

// Argument lists for channel messages.
object ListFactory {
    @JvmStatic
    fun of(vararg items: Any?): List<Any?> = items.toList()
}

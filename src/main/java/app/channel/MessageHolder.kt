/*
 * invoke ignores its argument and always returns Unit, whatever the kind.
 */
package app.channel

// The callback postMessage gives its reply: the outcome is not kept.
class MessageHolder(val kind: Int) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? = Unit
}

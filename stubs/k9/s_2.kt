// Stand-in for the component container (outside code); the caller hands one in.
package k9

interface s_2 {
    fun a(type: Class<*>): Any?
}

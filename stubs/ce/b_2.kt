// Stand-in for the component container's factory (outside code).
package ce

interface b_2 {
    fun f(container: k9.s_2): Any?
}

// Stand-in for a source whose listener e() replaces (outside code).
package ad

interface f1_2 {
    fun e(listener: Any?)
}

class m1_2(var listener: Any?) : f1_2 {
    override fun e(listener: Any?) {
        this.listener = listener
    }
}

// Stand-in for the tasks library's completion source (outside code); the caller hands one in.
package id

interface c_2 {
    fun h(result: Any?)
}

// Stand-in for the media library's ID3 frame predicate (outside code).
package mb

interface c_2 {
    fun a(version: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean
}

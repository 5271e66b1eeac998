// Stand-in for the media library's player (outside code): o() is its current tracks.
package e2

class i0_2(private val tracks: k1_2) {
    fun o() = tracks
}

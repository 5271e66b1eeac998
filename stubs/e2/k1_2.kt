// Stand-in for the media library's track-group list holder (outside code).
package e2

class k1_2(val b: List<*>?)

// Stand-in for a media library value passed through unchanged (outside code).
package g3

open class v_2

// Stand-in for the media library's track group entry (outside code).
package g1

class a1_2(val c: Any?)

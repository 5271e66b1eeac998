// Stand-in for the media library's pair-like format entry (outside code).
package j3

class a_2(val b: Any?, val c: Any?)

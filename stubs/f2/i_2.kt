// Stand-in for the media library's cue group (outside code).
package f2

class i_2(val a: Collection<*>)

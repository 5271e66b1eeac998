// Stand-in for the media library's renderer base (outside code); only its class name is read.
package m2

open class o_2

// Stand-in for a holder of the last m4.a_2 received (outside code).
package c4

class r_2 {
    var g: m4.a_2? = null
}

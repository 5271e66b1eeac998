// Stand-in for the work library's work data (outside code).
package g5

class f_2(val a: Map<String, Any?>)

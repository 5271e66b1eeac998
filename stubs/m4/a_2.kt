// Stand-in for a value delivered to c4.r_2 (outside code).
package m4

class a_2

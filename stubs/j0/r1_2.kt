// Stand-in for the support library's window insets (outside code).
package j0

class r1_2

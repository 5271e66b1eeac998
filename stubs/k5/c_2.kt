// Stand-in for a value handed to a cd.s_2 consumer (outside code).
package k5

class c_2

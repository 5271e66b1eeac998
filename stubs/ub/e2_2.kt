// Stand-in for the map plugin's tile (outside code).
package ub

class e2_2

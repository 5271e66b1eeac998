// Stand-in for a runnable posted on a bd.d_2 dispatcher (outside code).
package a0

interface j_2 : Runnable

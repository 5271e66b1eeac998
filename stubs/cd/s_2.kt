// Stand-in for a consumer of k5.c_2 values (outside code); the caller hands one in.
package cd

interface t_2

interface s_2 : t_2 {
    fun i(value: k5.c_2)
}

// Stand-in for the work library's DAOs and the rows they insert (outside code).
package o5

// Every entity here is a row of two text columns in the table named after its class.
open class Row(val a: String, val b: String)
class p_2(a: String, b: String) : Row(a, b)
class m_2(a: String, b: String) : Row(a, b)
class k(a: String, b: String) : Row(a, b)
class g_2(a: String, b: String) : Row(a, b)
class d_2(a: String, b: String) : Row(a, b)
class a_2(a: String, b: String) : Row(a, b)
class t_2(a: String, b: String) : Row(a, b)

class Insert(private val table: String) {
    fun c(connection: l4.a_2, e: Row) {
        val s = connection.V("INSERT INTO $table (a, b) VALUES (?, ?)")
        try {
            s.u(1, e.a)
            s.u(2, e.b)
            s.R()
        } finally {
            s.close()
        }
    }
}

class s_2 { val b = Insert("p_2") }
class n_2 { val b = Insert("m_2") }
class l_2 { val b = Insert("k") }
class i_2 { val b = Insert("g_2") }
class e_2 { val b = Insert("d_2") }
class c_2 { val b = Insert("a_2") }
class u_2 { val b = Insert("t_2") }

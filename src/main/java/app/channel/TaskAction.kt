/*
 * Runs one of several actions chosen by `kind`. `id` and `data` are bound at construction, and the
 * invoke argument supplies the live object. Most kinds forward the argument, cast to l4.a_2,
 * together with `data` to id.b.c. Kinds 8 and 9 prepare an UPDATE on the workspec table, bind the
 * new value and the row id, execute it, and close the statement in finally, even when binding or
 * execution throws. Kind 0 completes a JavaScript prompt from a ResultCompat: it confirms with the
 * returned text, cancels on a null value, or reports the failure.
 */
package app.channel

import ad.m1_2

import android.webkit.JsPromptResult

import java.util.Objects

class TaskAction(val id: Any?, val kind: Int, val data: Any?) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            10 -> (id as o5.s_2).b.c(o as l4.a_2, data as o5.p_2)
            9 -> {
                val output = id as g5.f_2
                val token = data as String
                val connection = o as l4.a_2
                // Parameters are bound by 1-based index in the order the placeholders appear: 1 is
                // the output value, 2 is the row id.
                val statement = connection.V("UPDATE workspec SET output=? WHERE id=?")
                try {
                    statement.b(1, sd.l_2.I(output))
                    statement.u(2, token)
                    statement.R()
                } finally {
                    statement.close()
                }
            }
            8 -> {
                val state = id as g5.a0_2
                val s = data as String
                val connection = o as l4.a_2
                val statement = connection.V("UPDATE workspec SET state=? WHERE id=?")
                val t = try {
                    statement.a(1, y7.g_2.A(state))
                    statement.u(2, s)
                    statement.R()
                    // Kind 8 returns the value of ec.k.t(connection), computed before the
                    // statement is closed, instead of Unit.
                    ec.k.t(connection)
                } finally {
                    statement.close()
                }
                return t
            }
            7 -> (id as o5.n_2).b.c(o as l4.a_2, data as o5.m_2)
            6 -> (id as o5.l_2).b.c(o as l4.a_2, data as o5.k)
            5 -> (id as o5.i_2).b.c(o as l4.a_2, data as o5.g_2)
            4 -> (id as o5.e_2).b.c(o as l4.a_2, data as o5.d_2)
            3 -> (id as o5.c_2).b.c(o as l4.a_2, data as o5.a_2)
            2 -> {
                val source: ad.f1_2 = id as m1_2
                val c = data as cd.t_2
                (o as k5.c_2).let {
                    source.e(null)
                    (c as cd.s_2).i(it)
                }
            }
            1 -> {
                val dispatcher = id as bd.d_2
                val runnable = data as a0.j_2
                dispatcher.c.removeCallbacks(runnable)
            }
            0 -> {
                val chromeClient = id as ChromeClient
                val prompt = data as JsPromptResult
                val result = o as ResultCompat
                // On failure the registrar is null-checked and the exception is handed to
                // a1.b_2.j; result.exception is asserted non-null.
                if (result.isFailure) {
                    val registrar = chromeClient.api.registrar
                    val exception = result.exception!!
                    Objects.requireNonNull(registrar)
                    a1.b_2.j(exception)
                } else {
                    val text = result.value as String?
                    if (text != null) prompt.confirm(text) else prompt.cancel()
                }
                // This branch returns null where the other branches return Unit.
                return null
            }
            else -> (id as o5.u_2).b.c(o as l4.a_2, data as o5.t_2)
        }
        return Unit
    }
}

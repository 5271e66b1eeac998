/*
 * Adapts a one-argument function to several callback roles, with `kind` deciding how `target` is
 * read in invoke. Kinds 0 and 4 wrap an incoming Result in ResultCompat and pass it on, and kind 3
 * calls h(null) on a task. Any kind other than 0 to 4 stores a fetched tile, logs a failure and
 * releases a waiting thread.
 */
package app.channel

import android.util.Log

import ub.e2_2

class ResultCallback(val target: Any?, val kind: Int) : (Any?) -> Any? {

    /**
     * The handle is ignored; the kind is fixed at 3.
     */
    constructor(task: id.c_2, handle: id.b_2) : this(task, 3)

    override fun invoke(o: Any?): Any? {
        when (kind) {
            // Wraps the result in ResultCompat and forwards it to the inner callback.
            4 -> (target as ResultCallback).invoke(ResultCompat(o as Result<Any?>))
            3 -> {
                val task = target as id.c_2
                task.h(null)
            }
            // Returning a marker when the element is the collection itself keeps the collection's
            // own toString from recursing into itself.
            2 -> return if (o === target as AbstractCollection<*>) "(this Collection)" else o.toString()
            1 -> (target as c4.r_2).g = o as m4.a_2
            0 -> (target as (Any?) -> Any?).invoke(ResultCompat(o as Result<Any?>))
            else -> {
                val fetch = target as t0.o_2
                val response = o as ResultCompat

                fetch.e = response.value as e2_2?
                if (fetch.e == null) {
                    val error = response.exception

                    if (error is ChannelError) {
                        Log.e("TileProviderController", "Can't get tile: errorCode = ${error.code}, errorMessage = ${error.errorMessage}, date = ${error.details}")
                    } else {
                        Log.e("TileProviderController", "Can't get tile: $error")
                    }
                }

                (fetch.d as java.util.concurrent.CountDownLatch).countDown()
            }
        }
        // Kind 2 is the only branch that returns something other than Unit.
        return Unit
    }
}

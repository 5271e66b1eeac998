/*
 * Routes several unrelated callback interfaces through one class, with the constructor's `kind`
 * choosing the branch inside apply, c and j. Incoming calls arrive in c as a List of arguments.
 * The result, or any thrown error, is packed into a list and sent back through reply.j: one
 * element for success and three for an error. Replies to outgoing WebViewClient event messages
 * come back through j, which reads the same list convention in reverse and uses `kind` only to
 * pick the channel named in its connection-failure message. apply pulls one field or a copied list
 * out of its argument, depending on `kind`.
 */
package app.channel

import android.util.Log
import android.view.View
import android.webkit.WebViewClient

import com.google.common.base.Function
import com.google.common.collect.ImmutableList
import com.google.common.collect.Lists
import com.google.firebase.installations.FirebaseInstallationsRegistrar

import e2.k1_2

import j0.r1_2

import Outlines

class ChannelHandler(val kind: Int) : mb.c_2, mb.b_2, j0.u_2, bc.d_2,
    i8.d_2, ce.b_2, j1.i_2, Function<Any?, Any?>, s8.c_2 {

    /**
     * The first argument is ignored; only kind is kept.
     */
    constructor(o: Any?, kind: Int) : this(kind)

    // Matches the ids "COMM" and "MLLT"; with version 2 the last character is not checked.
    override fun a(
        version: Int, id0: Int, id1: Int, id2: Int, id3: Int
    ): Boolean = id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || version == 2) ||
              (id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || version == 2))

    override fun accept(o: Any?) {
        (o as k1_2).b!!
    }

    /**
     * Any kind without its own branch falls to the g3.v_2 cast, so an argument of another type
     * throws ClassCastException rather than returning null.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        // ImmutableList.copyOf takes a snapshot and throws NullPointerException if any element is
        // null.
        11 -> ImmutableList.copyOf((o as f2.i_2).a)
        20 -> (o as m2.o_2).javaClass.simpleName
        // Each element of o().b is mapped through a ChannelHandler of kind 23, which returns that
        // element's `c` field. Lists.transform is a lazy view, so copyOf is what actually runs the
        // mapping.
        21 -> ImmutableList.copyOf(Lists.transform((o as e2.i0_2).o().b, ChannelHandler(23)))
        23 -> (o as g1.a1_2).c
        27 -> (o as j3.a_2).b
        28 -> (o as j3.a_2).c
        else -> o as g3.v_2
    }

    override fun b(view: View): Boolean = view.hasFocus()

    override fun c(o: Any?, reply: i8.e_2) {
        when (kind) {
            7 -> {
                val args = o as List<*>
                val client = args[0] as WebViewClient
                val value = args[1] as Boolean

                // The type check sits inside the try, so a wrong client type becomes an error
                // reply instead of escaping the method.
                val result: List<Any?> = try {
                    if (client !is UrlLoadingWebViewClient) {
                        throw IllegalStateException("This WebViewClient doesn't support setting the returnValueForShouldOverrideUrlLoading.")
                    }
                    client.returnValueForShouldOverrideUrlLoading = value

                    // A one-element list counts as success here. This matches j, where only lists
                    // longer than one element count as errors.
                    listOf(null)
                } catch (e: Throwable) {
                    // Both error forms have three elements. A ChannelError supplies its own code,
                    // message and details, while any other throwable is described by its class
                    // simple name, its toString and a string holding the cause and stack trace.
                    if (e is ChannelError) listOf(e.code, e.errorMessage, e.details)
                    else listOf(
                        e::class.java.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                reply.j(result)
            }
            else -> {
                // This cast runs outside the try, so a non-String or missing first argument throws
                // here and no reply is sent.
                val text = (o as List<*>)[0] as String
                val result: List<Any?> = try {
                    listOf(u4.d_2.a(text))
                } catch (e: Throwable) {
                    if (e is ChannelError) listOf(e.code, e.errorMessage, e.details)
                    else listOf(
                        e::class.java.simpleName,
                        e.toString(),
                        "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
                    )
                }
                reply.j(result)
            }
        }
    }

    /**
     * Insets pass through unchanged.
     */
    override fun d(view: View, insets: r1_2): r1_2 {
        return insets
    }

    override fun f(container: k9.s_2): Any? {
        return FirebaseInstallationsRegistrar.a(container)
    }

    /**
     * Every kind runs the same check. Kinds 0 to 5 each name their own event channel, and every
     * other kind uses the doUpdateVisitedHistory name.
     */
    override fun j(message: Any?) {
        when (kind) {
            0 -> if (message is List<*>) {
                if (message.size > 1) {
                    // A reply list with more than one element is an error made of code, message
                    // and details, in that order; a shorter list counts as success.
                    Result.failure<Unit>(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                // A reply that is not a List, null included, means the channel could not be
                // reached, and it goes to Outlines.failure with code channel-error.
                Outlines.failure(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError'.",
                    ""
                )
            }
            1 -> if (message is List<*>) {
                if (message.size > 1) {
                    // message[0] and message[1] must be non-null Strings, while details may be
                    // null. A two-element list throws IndexOutOfBoundsException when message[2] is
                    // read.
                    Result.failure<Unit>(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                Outlines.failure(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onPageFinished'.",
                    ""
                )
            }
            2 -> if (message is List<*>) {
                if (message.size > 1) {
                    Result.failure<Unit>(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                Outlines.failure(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest'.",
                    ""
                )
            }
            3 -> if (message is List<*>) {
                if (message.size > 1) {
                    Result.failure<Unit>(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                Outlines.failure(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission'.",
                    ""
                )
            }
            4 -> if (message is List<*>) {
                if (message.size > 1) {
                    Result.failure<Unit>(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                Outlines.failure(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError'.",
                    ""
                )
            }
            5 -> if (message is List<*>) {
                if (message.size > 1) {
                    Result.failure<Unit>(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                Outlines.failure(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.onScaleChanged'.",
                    ""
                )
            }
            else -> if (message is List<*>) {
                if (message.size > 1) {
                    Result.failure<Unit>(ChannelError(message[0] as String, message[1] as String, message[2] as String?))
                }
            } else {
                Outlines.failure(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebViewClient.doUpdateVisitedHistory'.",
                    ""
                )
            }
        }
    }
}

// Stand-in for the installations SDK's component registrar (outside code).
package com.google.firebase.installations

import android.content.Context

object FirebaseInstallationsRegistrar {
    // The container's factory: an installations instance bound to the context the container holds.
    @JvmStatic
    fun a(container: k9.s_2): Any? = Installations(container.a(Context::class.java) as Context)

    class Installations(val context: Context)
}

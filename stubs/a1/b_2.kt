// Stand-in for the host plugin's registrar (outside code): it gives the context and logs errors.
package a1

import android.content.Context
import android.util.Log

class b_2(val d: Context) {
    companion object {
        @JvmStatic
        fun j(error: Throwable) {
            Log.e("ProxyRegistrar", error.toString(), error)
        }
    }
}

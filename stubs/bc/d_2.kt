// Stand-in for a view focus test (outside code).
package bc

import android.view.View

interface d_2 {
    fun b(view: View): Boolean
}

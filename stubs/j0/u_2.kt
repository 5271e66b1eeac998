// Stand-in for the support library's window-insets listener (outside code).
package j0

import android.view.View

interface u_2 {
    fun d(view: View, insets: r1_2): r1_2
}

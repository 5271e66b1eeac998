// Stand-in for a dispatcher owning the handler its pending runnables are posted on (outside code).
package bd

import android.os.Handler

class d_2(val c: Handler)

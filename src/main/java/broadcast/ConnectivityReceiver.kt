/*
 * Handles every broadcast by running TaskRunnable kind 26 at once, inside onReceive, with itself
 * and the receiving context; the intent, which may be null, is not passed on.
 */
package broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.task.TaskRunnable

/** Kind 1: each connectivity broadcast reports the network type to owner (TaskRunnable kind 26). */
class ConnectivityReceiver(val owner: Any, val kind: Int) : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent?) = TaskRunnable(this, 26, context).run()
}

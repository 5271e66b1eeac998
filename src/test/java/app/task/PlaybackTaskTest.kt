/*
 * Robolectric tests for TaskRunnable kinds that use platform services: audio manager setup, state
 * published through a handler, connectivity broadcasts and network type reports, wake-lock
 * release, and event dispatch. observer collects every network type reported. idle drains the main
 * looper so that posted work and broadcast receivers run before the asserts.
 */
package app.task

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.telephony.TelephonyDisplayInfo
import android.telephony.TelephonyManager
import app.channel.Transformer
import audio.AudioManagerHolder
import broadcast.ConnectivityReceiver
import common.*
import core.Event
import holders.Holder
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowTelephonyManager
import org.robolectric.util.ReflectionHelpers
import sources.EventSource

@RunWith(RobolectricTestRunner::class)
class PlaybackTaskTest {
  private val context = RuntimeEnvironment.getApplication()
  private val types = mutableListOf<Int>()
  private val observer = ConnectivityCallback { types.add(it) }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /**
   * Installs a connected active network with the given type and subtype on the shadow
   * ConnectivityManager.
   */
  private fun activeNetwork(type: Int, subtype: Int) {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
      NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED))
  }

  @Test
  fun audioManagerSetBeforeReady() {
    AudioManagerHolder.audioManager = null
    var setWhenReady = false
    // Kind 12 must set AudioManagerHolder.audioManager before it calls the ready callback, which
    // checks the field at call time.
    TaskRunnable(context, 12, AudioReadyCallback { setWhenReady = AudioManagerHolder.audioManager != null }).run()
    assertTrue(setWhenReady)
  }

  @Test
  fun statePublishedOnHandlerThread() {
    val holder = StateHolder(1, HandlerWrapper(Handler(Looper.getMainLooper())))
    // Kind 24 applies the transformer to state at once (1 becomes 2) but posts the publication, so
    // published stays 1 until the looper runs.
    TaskRunnable(holder, 24, Transformer { (it as Int) + 1 }).run()
    assertEquals(listOf(2, 1), listOf(holder.state, holder.published))
    idle()
    assertEquals(2, holder.published)
  }

  @Test
  fun receiverReportsNetworkTypeOnBroadcast() {
    activeNetwork(ConnectivityManager.TYPE_WIFI, 0)
    // Kind 25 registers the receiver, and the broadcast then reports the Wi-Fi network as type 2.
    TaskRunnable(observer, 25, context).run()
    context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    idle()
    assertEquals(listOf(2), types)
  }

  @Test
  fun lteResolvedThroughDisplayInfoFromApi31() {
    activeNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE)
    shadowOf(context.getSystemService(TelephonyManager::class.java)).setTelephonyDisplayInfo(
      ShadowTelephonyManager.createTelephonyDisplayInfo(TelephonyManager.NETWORK_TYPE_LTE, TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA))
    val receiver = ConnectivityReceiver(observer, 1)
    // The first run uses the runner's default SDK and reports 10 from the display info override.
    // At SDK 30 the same LTE network reports 5.
    TaskRunnable(receiver, 26, context).run()
    idle()
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30) // set again for each test
    TaskRunnable(receiver, 26, context).run()
    idle()
    assertEquals(listOf(10, 5), types)
  }

  @Test
  fun wakeLockReleasedOnItsThreadWhileFlagHolds() {
    val power = context.getSystemService(PowerManager::class.java)!!
    val lock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "test:lock")
    lock.acquire()
    val holder = Holder(lock)
    // Kind 28 with a false flag leaves the lock held.
    TaskRunnable(holder, 28, AtomicBoolean(false)).run() // flag cleared first
    assertTrue(lock.isHeld)
    // Kind 27 with a true flag releases the lock asynchronously, so the loop polls for up to about
    // 5 seconds (500 × 10 ms).
    TaskRunnable(WakeLockController(holder), 27, AtomicBoolean(true)).run()
    for (i in 0 until 500) if (lock.isHeld) Thread.sleep(10)
    assertFalse(lock.isHeld)
  }

  @Test
  fun otherKindDispatchesEvent() {
    val seen = mutableListOf<Event>()
    val event = Event()
    // A kind with no case of its own, 99 here, dispatches the event through the held EventSource.
    TaskRunnable(Holder(EventSource { seen.add(it) }), 99, event).run()
    assertEquals(listOf(event), seen)
  }
}

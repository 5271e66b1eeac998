// Stand-in for the map plugin's tile fetch (outside code): the tile, and the latch a waiting thread blocks on.
package t0

import java.util.concurrent.CountDownLatch

class o_2(val d: CountDownLatch) {
    var e: ub.e2_2? = null
}

/*
 * Uses an identity set: equal but distinct objects are separate entries, and
 * containsInstance(null) is always false.
 */
package app.channel

import java.util.Collections
import java.util.IdentityHashMap

// The native objects the other side knows about, by identity.
class InstanceManager {
    private val instances = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    fun addInstance(instance: Any) {
        instances.add(instance)
    }

    fun containsInstance(instance: Any?) = instance in instances
}

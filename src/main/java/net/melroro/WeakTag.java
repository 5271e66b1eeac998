/*
 * A weak reference to a network call that also holds a tag object strongly.
 */
package net.melroro;

import java.lang.ref.WeakReference;

public final class WeakTag extends WeakReference {
    public final Object tag;

    public WeakTag(NetworkCall call, Object obj) {
        super(call);
        this.tag = obj;
    }
}

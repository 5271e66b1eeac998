/*
 * Handler.createAsync exists from API 28 on, so callers must run on that level or newer.
 */
package compat;

import android.os.Handler;
import android.os.Looper;

public final class HandlerCompat {
    // Messages of this handler are asynchronous, so they are not held back by sync barriers.
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}

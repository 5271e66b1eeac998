/*
 * Owns a pool of four worker threads built by WorkerThreadFactory, a lock object and a volatile
 * main handler, and offers createHandler for asynchronous Handlers.
 */
package ui.font;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import base.BaseComponent;

import compat.HandlerCompat;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerFactory extends BaseComponent {
    public final ExecutorService executor;
    public final Object lock;
    public volatile Handler mainHandler;

    public HandlerFactory() {
        super(0);
        this.lock = new Object();
        this.executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }

    // Creates an asynchronous Handler; older platforms reach its constructor through reflection.
    public static Handler createHandler(Looper looper) {
        // From API 28 the compat helper creates the Handler. Below that, a non-public constructor
        // taking a looper, a callback and an async flag is called with a null callback and async
        // set to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return HandlerCompat.createAsync(looper);
        }
        try {
            return Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(looper, null, Boolean.TRUE);
        } catch (IllegalAccessException e) {
            // Each reflection failure falls back to a plain synchronous Handler on the same
            // looper, so the caller still gets a Handler.
            return new Handler(looper);
        } catch (InstantiationException e) {
            return new Handler(looper);
        } catch (NoSuchMethodException e) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }
}

/*
 * Creates daemon threads numbered from 1 within each factory, such as font-worker-1 and then
 * font-worker-2. The AtomicInteger keeps the numbers unique when threads are requested
 * concurrently.
 */
package ui.font;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Named daemon threads, so that idle font loaders never keep the process alive. */
public final class WorkerThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "font-worker-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}

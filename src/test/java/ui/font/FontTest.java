/*
 * Checks under Robolectric that concurrent first calls to FontManager.getInstance return one
 * shared manager, and that the manager's handler factory has a pool of four core threads that run
 * as daemons. It also checks that HandlerFactory.createHandler builds a handler on the looper it
 * is given, and that this handler marks the messages it sends as asynchronous.
 */
package ui.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTest {
    @Test
    public void oneManagerWithFourDaemonWorkers() throws Exception {
        // Two pool threads let both getInstance calls run at once, so the same-instance check
        // covers concurrent first access.
        ExecutorService two = Executors.newFixedThreadPool(2);
        Callable<FontManager> get = FontManager::getInstance;
        Future<FontManager> first = two.submit(get);
        Future<FontManager> second = two.submit(get);
        FontManager manager = first.get();
        assertSame(manager, second.get());
        two.shutdown();
        assertEquals(4, ((ThreadPoolExecutor) manager.handlerFactory.executor).getCorePoolSize());
        // A task that returns its own thread is the way to inspect a pool worker from outside.
        Thread worker = manager.handlerFactory.executor.submit(Thread::currentThread).get();
        assertTrue(worker.isDaemon());
    }

    @Test
    public void createHandlerIsAsynchronous() {
        Handler handler = HandlerFactory.createHandler(Looper.getMainLooper());
        Message message = handler.obtainMessage();
        // An asynchronous handler sets the flag while it enqueues the message, so the check has to
        // come after sendMessage.
        handler.sendMessage(message);
        assertTrue(message.isAsynchronous());
        assertSame(Looper.getMainLooper(), handler.getLooper());
    }
}

/*
 * Scheduled executor with a single core thread, shared through a holder class so the instance is
 * built on the first getInstance call; close shuts it down and waits through ExecutorUtils.
 */
package app.gif.render;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public final class SingleThreadScheduler extends ScheduledThreadPoolExecutor implements AutoCloseable {
    public static SingleThreadScheduler getInstance() {
        return InstanceHolder.getInstance();
    }

    public SingleThreadScheduler() {
        // DiscardPolicy drops rejected tasks silently instead of throwing.
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }

    @Override
    public void close() {
        ExecutorUtils.shutdownAndAwait(this);
    }

    public static abstract class InstanceHolder {
        public static final SingleThreadScheduler instance = new SingleThreadScheduler();

        public static SingleThreadScheduler getInstance() {
            return instance;
        }
    }
}

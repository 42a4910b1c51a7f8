/*
 * Shuts an executor down and blocks until it terminates, switching to shutdownNow if the waiting
 * thread is interrupted.
 */
package app.gif.render;

import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorUtils {
    public static void shutdownAndAwait(ExecutorService executor) {
        // Above API 23 the common pool is skipped, as it ignores shutdown; other executors, and
        // all executors at 23 or below, are shut down.
        if (Build.VERSION.SDK_INT <= 23 || executor != ForkJoinPool.commonPool()) {
            boolean terminated = executor.isTerminated();
            if (!terminated) {
                executor.shutdown();
                boolean interrupted = false;
                while (!terminated) {
                    try {
                        terminated = executor.awaitTermination(1, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        // Only the first interrupt escalates; waiting continues regardless, and
                        // the interrupt status is restored once the executor terminates.
                        if (!interrupted) {
                            executor.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}

/*
 * Lazily builds one shared thread pool that HttpClient and HostCache submit work to; shutdown
 * tears it down, and the next getExecutor builds a new one.
 */
package net.jalvovia;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ExecutorHolder {
    private static volatile ExecutorService executor;
    /**
     * Bounded at 10: with the 10 core threads busy, 10 tasks queue, then extra threads start, up
     * to 128. For example, 25 tasks at once run 15 and queue 10. Past that, the pool rejects with
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(10);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable r) {
            return new Thread(r, "GameCenter ThreadPoolExecutor #" + counter.getAndIncrement());
        }
    };

    public static void shutdown() {
        if (executor == null) {
            return;
        }
        // shutdownNow interrupts running tasks; the next pool reuses this same queue, so leftover
        // tasks are cleared here.
        executor.shutdownNow();
        taskQueue.clear();
        executor = null;
    }

    public static final ExecutorService getExecutor() {
        return ensureExecutor();
    }

    private static ExecutorService ensureExecutor() {
        ExecutorService result = executor;
        if (result == null) {
            synchronized (ExecutorService.class) {
                result = executor;
                if (result == null) {
                    result = new ThreadPoolExecutor(10, 128, 2L, TimeUnit.SECONDS, taskQueue, threadFactory);
                    executor = result;
                }
            }
        }
        return result;
    }
}

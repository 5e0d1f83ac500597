/*
 * Runs tasks on one shared pool that is created lazily and rebuilt after it has been shut down.
 */
package com.duowan.mobile.media.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SharedExecutor {
  private static ExecutorService executor;

  public synchronized static void execute(Runnable task) {
    if (executor == null || executor.isTerminated() || executor.isShutdown()) {
      // No core threads and a direct handoff queue mean that while four tasks are already running,
      // any further task is silently discarded.
      executor = new ThreadPoolExecutor(0, 4, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
      ((ThreadPoolExecutor) executor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }
    executor.submit(task);
  }
}

package com.bratevik.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the protocol SDK's background work (HTTP sends) off the callback thread.
 */
public class ProtoThreadPool {
    private static final ProtoThreadPool INSTANCE = new ProtoThreadPool();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "ProtoThreadPool");
        t.setDaemon(true);
        return t;
    });

    public static ProtoThreadPool getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        mExecutor.execute(task);
    }
}

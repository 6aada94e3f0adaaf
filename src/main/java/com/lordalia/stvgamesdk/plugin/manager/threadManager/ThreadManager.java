/*
 * Hands out one process-wide cached thread pool for blocking work; every caller shares it, and the
 * pool makes threads on demand and reuses idle ones.
 */
package com.lordalia.stvgamesdk.plugin.manager.threadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    private final ExecutorService ioThreadPool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        return instance;
    }

    /** The pool for file, network and other blocking work. */
    public ExecutorService getIOThreadPool() {
        return ioThreadPool;
    }
}

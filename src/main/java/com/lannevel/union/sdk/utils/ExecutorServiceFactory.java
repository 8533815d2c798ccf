package com.lannevel.union.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's one shared background pool.
 */
public final class ExecutorServiceFactory {
    private static ExecutorService threadPool;

    /**
     * The shared fixed pool; the first call sets its size to n threads.
     */
    public static synchronized ExecutorService getThreadPool(int n) {
        if (threadPool == null) {
            threadPool = Executors.newFixedThreadPool(n);
        }
        return threadPool;
    }
}

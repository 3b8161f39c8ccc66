package com.evvovo.tinyhours.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's database and file work off the UI thread.
 */
public class ThreadManager {

    private static ThreadManager instance;
    private ExecutorService executor;

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public synchronized void exeute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(runnable);
    }

    /** Drops the pending work and interrupts the running one; a later exeute starts afresh. */
    public synchronized void cancel() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }
}

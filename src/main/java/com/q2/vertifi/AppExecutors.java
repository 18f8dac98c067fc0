/*
 * Holds the module's three executors in one lazily made instance, so every caller shares the same
 * disk and image threads.
 */
package com.q2.vertifi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The module's threads: one serial disk thread (database writes keep their order), one image
 * processing thread, and the main thread.
 */
public class AppExecutors {
    private static AppExecutors instance;

    /**
     * Each single-thread executor runs its tasks one at a time, in the order they were submitted.
     */
    private final Executor diskIO = Executors.newSingleThreadExecutor(r -> daemon(r, "rdc-disk"));
    private final Executor imageProcessing = Executors.newSingleThreadExecutor(r -> daemon(r, "rdc-image"));
    /**
     * Posts each command to the main looper through a new Handler.
     */
    private final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    public static synchronized AppExecutors getInstance() {
        if (instance == null) instance = new AppExecutors();
        return instance;
    }

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        // Daemon threads do not keep the process's JVM from exiting.
        thread.setDaemon(true);
        return thread;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor imageProcessing() {
        return imageProcessing;
    }

    public Executor mainThread() {
        return mainThread;
    }
}

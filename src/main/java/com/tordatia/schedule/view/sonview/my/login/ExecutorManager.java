/*
 * Runs each task handed to it on a shared cached thread pool, which reuses idle threads and starts
 * new ones when none is free.
 */
package com.tordatia.schedule.view.sonview.my.login;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /** Runs the task on a background thread. */
    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}

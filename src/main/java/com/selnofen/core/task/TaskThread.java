package com.selnofen.core.task;

import android.os.HandlerThread;

import com.selnofen.core.crash.CrashReporter;

/**
 * The thread that executes our tasks.
 */
final class TaskThread extends HandlerThread {

    private TaskExecutor executor;

    /**
     * Constructor with the owning executor and the thread name.
     * 
     * @param executor The executor to notify once the looper is prepared.
     * @param name The name of the thread.
     */
    TaskThread(final TaskExecutor executor, final String name) {
        // Background priority keeps task work below the UI thread.
        super(name, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.executor = executor;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onLooperPrepared() {
        // This runs on the worker thread before the loop starts. A throw is reported rather than
        // propagated. If it happens before READY, later tasks keep collecting in the pending list.
        try {
            super.onLooperPrepared();

            // dispatch pended runnables!
            executor.dispatchPending();
        } catch (final Throwable ex) {
            CrashReporter.report(ex);
        }
    }
    
}

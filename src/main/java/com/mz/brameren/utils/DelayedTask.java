package com.mz.brameren.utils;

/**
 * Unit of work for DelayedTaskQueue. getDelay is in milliseconds, and the queue ignores run's
 * result.
 */
public interface DelayedTask {

    /**
     * The delay time ms for task or showing
     *
     * @return time
     */
    public long getDelay();

    /**
     * Runs the task.
     */
    public boolean run();
}

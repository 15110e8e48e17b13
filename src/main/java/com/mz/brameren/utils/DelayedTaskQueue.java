package com.mz.brameren.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * FIFO of DelayedTasks. Only scheduleNext honours a task's delay and runs it on the handler's
 * thread.
 */
public class DelayedTaskQueue {

    final List<DelayedTask> pendingTasks = new ArrayList<>();
    final Handler handler;
    List<Runnable> scheduledRunnables = new ArrayList<>();

    public DelayedTaskQueue(Handler handler) {
        this.handler = handler;
    }

    /**
     * Add a delayed task to the task queue list
     *
     * @param schedule true: schedule the next queued task right away; false: leave it queued until scheduled
     */
    public void enqueue(DelayedTask task, boolean schedule) {
        // With schedule true, the head of the queue is posted. That is this task only if the queue
        // was empty before.
        pendingTasks.add(task);
        if (schedule) {
            scheduleNext();
        }
    }

    /**
     * When canceling, the task being performed is still executed
     */
    public void cancelScheduled() {
        // Cancelled tasks were already removed from pendingTasks, so they are dropped, not
        // requeued.
        for (Runnable runnable : scheduledRunnables) {
            handler.removeCallbacks(runnable);
        }
        scheduledRunnables.clear();
    }

    /**
     * Delete all queues including scheduled tasks
     */
    public void clear() {
        pendingTasks.clear();
        // Removes every callback and message on this handler, including ones not posted by this
        // queue.
        handler.removeCallbacksAndMessages(null);
        scheduledRunnables.clear();
    }

    /**
     * Execute immediately no delay
     */
    public void runNext() {
        if (pendingTasks.size() <= 0) {
            return;
        }
        DelayedTask task = pendingTasks.remove(0);
        task.run();
    }

    /**
     * Delay execution
     */
    public void scheduleNext() {
        if (pendingTasks.size() <= 0) {
            return;
        }
        final DelayedTask task = pendingTasks.remove(0);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                scheduledRunnables.remove(this);
                if (task != null)
                    task.run();
                // Runs just the following task, at once and ignoring its delay. Any later tasks
                // stay queued.
                runNext();
            }
        };
        this.scheduledRunnables.add(runnable);
        handler.postDelayed(runnable, task.getDelay());
    }
}

/*
 * Runs queue tasks on an Executor, either a supplied one or a bounded thread pool, and schedules
 * delayed tasks on one shared daemon Timer. Tasks reach onActive through QueueImpl's draining, and
 * a rejected hand-off leaves the task queued for a later drain.
 */
package com.yahoo.actorkit;

import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorQueue extends Queue {

    public static final Timer globalTimer = new Timer("ExecutorQueue Global Timer", true);

    public final Executor executor;

    /**
     * maxConcurrent must be at least 1, since the pool and its work queue both reject a zero size.
     */
    public ExecutorQueue(String group, int maxConcurrent) {
        super(group, null, true);
        // Core size is 8, capped at maxConcurrent so it never exceeds the maximum; the work
        // queue holds maxConcurrent * 4 tasks, e.g. 40 for 10.
        executor = new ThreadPoolExecutor(Math.min(8, maxConcurrent), maxConcurrent, 1000, TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<Runnable>(maxConcurrent * 4));
    }

    public ExecutorQueue(Executor executor, String group) {
        super(group, null, true);
        this.executor = executor;
    }

    @Override
    public synchronized boolean onActive(Task task) {
        boolean handled = true;
        try {
            // When the pool and its work queue are full, execute throws; returning false makes
            // drainQueue put the task back at the front.
            executor.execute(task);
        }
        catch (Exception e) {
            handled = false;
        }
        return handled;
    }

    @Override
    public Future<Void> runAfter(Runnable runnable, long delay) {
        Task task = runnable instanceof Task ? (Task)runnable : new Task(runnable);
        TimerTaskWrapper timerTask = new TimerTaskWrapper(task);
        task.setTimerTask(timerTask);
        globalTimer.schedule(timerTask, delay);
        return task;
    }
}

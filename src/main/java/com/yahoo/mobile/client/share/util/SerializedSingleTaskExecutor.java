/*
 * Runs submitted work on one named background thread while keeping only the latest task alive.
 * Every execute or submit call first cancels, with interruption, the previously submitted task if
 * it has not finished, then queues the new one. currentTask holds the Future of the most recent
 * submission and is what cancelCurrentTask acts on. Lifecycle calls pass straight to the wrapped
 * single-thread executor, and stop combines shutdownNow with a short bounded wait.
 */
package com.yahoo.mobile.client.share.util;


import com.yahoo.mobile.client.share.logging.Log;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;


/**
 * A class for executing tasks serially on a single background thread
 *
 */
public class SerializedSingleTaskExecutor implements ExecutorService {
    
    public static final String threadPoolName = SerializedSingleTaskExecutor.class.getName() + "_ThreadPool";
    
    public final ExecutorService executor;
    public Future<?> currentTask;
    
    /**
     * @param instanceName Specify a name for the new instance. 
     */
    public SerializedSingleTaskExecutor( String instanceName ) {
        // The thread name joins the instance name and threadPoolName, so an instance named "Sync"
        // gets "Sync_com.yahoo.mobile.client.share.util.SerializedSingleTaskExecutor_ThreadPool".
        executor = 
                Executors.newSingleThreadExecutor( new NamedThreadFactory( new StringBuilder(instanceName).append("_").append(threadPoolName).toString() ) );
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }
    
    public boolean cancelCurrentTask() {
        // Returns false when nothing was submitted yet or the last task already completed, was
        // cancelled or failed; otherwise returns what Future.cancel reports.
        if ( (currentTask != null) && !currentTask.isDone()) {
            return currentTask.cancel(true);
        }
        return false;
    }

    @Override
    public void execute(Runnable command) {
        cancelCurrentTask();
        // Only the latest task is tracked; because the old one was cancelled first, a queued task
        // that had not started never runs, and a running one is interrupted.
        currentTask = executor.submit(command);
    }
    
    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }
    
    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public <T> Future<T> submit(Callable<T> callable) {
        cancelCurrentTask();
        currentTask = executor.submit(callable);
        // The cast holds because currentTask was just set to the executor's Future for this
        // callable.
        return (Future<T>) currentTask;
    }
    
    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        cancelCurrentTask();
        currentTask = executor.submit(task, result);
        return (Future<T>) currentTask;
    }

    @Override
    public Future<?> submit(Runnable task) {
        cancelCurrentTask();
        currentTask = executor.submit(task);
        return currentTask;
    }
    
    /**
     * Trys to stop executing running tasks and shutdown the thread pool
     */
    public void stop() {
        // Queued tasks are dropped and the running one is interrupted, then up to 500 ms is spent
        // waiting for it to end; a timeout is not reported.
        executor.shutdownNow();
        try
        {
            executor.awaitTermination(500, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ie)
        {
            // An interrupted wait is logged only when Log.sLogLevel is at most 6, and stop still
            // returns normally.
            if (Log.sLogLevel <= 6)
                Log.e(
                        SerializedSingleTaskExecutor.class.getName(),
                        "Error while stopping the thread pool", ie);
        }
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
            throws InterruptedException {
        // Not yet implemented
        return null;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks,
            long timeout, TimeUnit unit) throws InterruptedException {
        // Not yet implemented
        return null;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        // Not yet implemented
        return null;
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout,
            TimeUnit unit) throws InterruptedException, ExecutionException,
            TimeoutException {
        // Not yet implemented
        return null;
    }
}

/*
 * Wraps a ThreadPoolExecutor with a bounded queue of 128 and records the futures from
 * submit(Callable) and both invokeAll overloads. After shutdown and termination, allTasksSucceeded
 * checks whether each recorded task returned Boolean.TRUE. The order matters: submit the
 * callables, call shutdown, wait with awaitTermination, and only then ask for the result, because
 * allTasksSucceeded returns false while the executor is still running. Tasks given to execute or
 * to the Runnable submit overloads are not recorded, and invokeAny is not supported.
 */
package com.yahoo.mobile.client.share.util;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class WaitForCompletionExecutorService implements ExecutorService {

    public WaitForCompletionExecutorService() {
        final int POOL_SIZE = 4;

        // With core and maximum both 4, once 4 threads are busy and 128 tasks are queued, the next
        // submission is rejected by the default abort policy with RejectedExecutionException.
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(128);

        /*
         * This executor uses up to 4 threads at a time with a queue capacity of 128.
         */
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1000, TimeUnit.MILLISECONDS, queue, new NamedThreadFactory("WaitForCompletionExecutorService-ThreadPool"));
        // Used by the no-argument awaitTermination.
        timeoutMillis = 10000;
        futures = new ArrayList<Future<?>>();
    }
    
    public WaitForCompletionExecutorService(int poolSize, int maxPoolSize, long keepAliveMillis, long timeoutMillis, String threadNamePrefix) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>(128);
        
        // ThreadPoolExecutor adds threads above poolSize only when the 128-slot queue is full, so
        // maxPoolSize takes effect only then; keepAliveMillis applies to those extra threads.
        executor = new ThreadPoolExecutor(poolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS, queue, new NamedThreadFactory(threadNamePrefix));
        this.timeoutMillis = timeoutMillis;
        futures = new ArrayList<Future<?>>();
    }
    
    // Blocks until the executor terminates or the timeout elapses
    // Returns true if terminated
    public boolean awaitTermination() throws InterruptedException {
        // Uses the timeout fixed at construction, which is 10000 ms for the no-argument
        // constructor.
        return awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS);
    }
    
    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }
    
    // Returns true only if the executor has terminated and every task returned Boolean.TRUE.
    public boolean allTasksSucceeded() {
        // The executor must be terminated first, which needs shutdown or shutdownNow followed by
        // completion.
        if (!isTerminated()) {
            return false;
        }
        
        // Assume success
        boolean allTasksSucceeded = true;
        // With no recorded futures the loop is skipped and the result is true. For results TRUE,
        // FALSE, TRUE, the loop stops at the second one and returns false.
        for (Future<?> future : futures) {
            try {
                // Cannot block here, because the executor has terminated. A task cancelled by
                // shutdownNow throws CancellationException, which counts as failure.
                Object result = future.get();
                // A null or non-Boolean result counts as failure.
                if (result instanceof Boolean) {
                    allTasksSucceeded = (Boolean) result;

                    if (!allTasksSucceeded) {
                        break;
                    }
                } else {
                    // Not a Boolean result, so return failure
                    return false;
                }
            } catch (InterruptedException e) {
                Log.e("WaitForCompletionExecutorService", "allTasksSucceeded: ", e);
                return false;
            } catch (ExecutionException e) {
                Log.e("WaitForCompletionExecutorService", "allTasksSucceeded: ", e);
                return false;
            } catch (CancellationException e) {
                Log.e("WaitForCompletionExecutorService", "allTasksSucceeded: ", e);
                return false;
            }
        }
        
        return allTasksSucceeded;
    }

    @Override
    @Deprecated
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        // Always throws UnsupportedOperationException, so none of these tasks are recorded.
        throw new UnsupportedOperationException();
    }

    @Override
    @Deprecated
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new UnsupportedOperationException();
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // The local list shadows the field; the returned futures are already complete, because
        // invokeAll waits for every task.
        List<Future<T>> futures = executor.invokeAll(tasks);
        this.futures.addAll(futures);
        return futures;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        // Tasks not finished within the timeout are cancelled, so their recorded futures later
        // raise CancellationException and count as failures.
        List<Future<T>> futures = executor.invokeAll(tasks, timeout, unit);
        this.futures.addAll(futures);
        return futures;
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        // If the executor rejects the task, the exception is thrown before anything is recorded.
        Future<T> future = executor.submit(task);
        futures.add(future);
        return future;
    }

    // ExecutorService methods
    @Override
    public void execute(Runnable command) {
        // Not recorded, so its outcome does not affect allTasksSucceeded.
        executor.execute(command);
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
    public <T> Future<T> submit(Runnable task, T result) {
        return executor.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        // Not recorded; only the Callable submit path feeds allTasksSucceeded.
        return executor.submit(task);
    }

    // Utility class
    public static class BooleanCallable implements Callable<Boolean> {
        @Override
        public Boolean call() throws Exception {
            // Always returns FALSE, so recording one of these makes allTasksSucceeded return
            // false.
            return Boolean.FALSE;
        }
    }

    public final long timeoutMillis;
    public final ThreadPoolExecutor executor;
    /**
     * Grows with each recorded task; nothing in this class removes entries.
     */
    public final ArrayList<Future<?>> futures;
}

/*
 * Forwards every ScheduledExecutorService call to one ScheduledThreadPoolExecutor with
 * processors-plus-one core threads, wrapping each submitted task in ThrowingRunnable or
 * ThrowingCallable first. The wrappers catch a task's exception on the pool thread and rethrow it
 * on the UI thread through UiThreadUtils, so the failure shows up on the main thread instead of
 * being held in the task's future. ThrowingRunnable also reports run time to durationStats once
 * enableDurationStats has set it. getInstance lazily builds one shared object, and stop shuts down
 * its pool and clears the shared field, so the next getInstance call builds a fresh pool.
 */
package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <p>
 * A Singleton of the ThreadPool to be used by default. The default thread pool uses
 * numberOfThreads = Number of processors + 1 core threads.
 * </p>
 */
public class ThreadPoolExecutorSingleton implements ScheduledExecutorService {

    /**
     * With 4 available processors this gives 5 core threads, which the pool keeps as its fixed
     * working size.
     */
    public static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() + 1;

    public final ScheduledThreadPoolExecutor executor;

    /**
     * Read by each ThrowingRunnable after its task finishes; null means timing is off.
     */
    public NamedDurationSummaryStats durationStats;

    /**
     * <p>Singleton instance created with double-checked locking: the lock in getInstance is only
     * taken while the instance is null.</p>
     */
    public volatile static ThreadPoolExecutorSingleton instance = null;

    /**
     * The inner null check stops two threads that both saw null from each building a pool; after
     * stop clears the field, the next call creates a new instance.
     */
    public static ThreadPoolExecutorSingleton getInstance() {
        if (instance == null) {
            synchronized(ThreadPoolExecutorSingleton.class) {
                if (instance == null) {
                    instance = new ThreadPoolExecutorSingleton();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so callers can build extra pools that getInstance neither returns nor tracks.
     */
    public ThreadPoolExecutorSingleton() {
        final NamedThreadFactory threadFactory = new NamedThreadFactory("ThreadPoolExecutorSingleton-ThreadPool");
        executor = new ScheduledThreadPoolExecutor(THREAD_COUNT, threadFactory);
    }

    /**
     * Non-static so that run can read the enclosing object's durationStats.
     */
    public class ThrowingRunnable implements Runnable {
        public final Runnable runnable;

        public ThrowingRunnable(@NonNull final Runnable r) {
            this.runnable = r;
        }

        @Override
        public final void run() {
            Runnable nr = runnable;
            // Only Exception is caught; an Error thrown by the task is left to the executor.
            try {
                // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes;
                // e.g. a start of 1000 and an end of 1250 reports 250. No duration is recorded
                // when the task throws.
                long startTime = SystemClock.elapsedRealtime();
                nr.run();
                // Copied to a local so that stats being disabled between the null check and accept
                // cannot cause a NullPointerException.
                NamedDurationSummaryStats stats = durationStats;
                if (stats != null) {
                    long duration = SystemClock.elapsedRealtime() - startTime;
                    stats.accept(nr, duration);
                }
            } catch (Exception e) {
                // Rethrow on the UI thread so that the failure crashes the app.
                UiThreadUtils.runOnUiThread(new RethrowingRunnable(e));
            }
        }
    }

    /**
     * The caller's future never sees the task's exception, because it is wrapped in a
     * RuntimeException and thrown on the UI thread instead.
     */
    public class ThrowingCallable<T> implements Callable<T> {
        public final Callable<T> callable;

        public ThrowingCallable(@NonNull final Callable<T> callable) {
            this.callable = callable;
        }

        @Override
        public final T call() throws Exception {
            try {
                return callable.call();
            } catch (Exception e) {
                // Rethrow on the UI thread so that the failure crashes the app.
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        throw new RuntimeException(e);
                    }
                });
                // Returning null completes the future normally, so get yields null instead of
                // throwing ExecutionException.
                return null;
            }
        }
    }

    /**
     * A new stats object is created only when none exists and enable is true. Every other
     * combination sets the field to null, which turns timing off for tasks that run afterwards.
     */
    public void enableDurationStats(final Context context, boolean enable) {
        if (durationStats == null && enable) {
            durationStats = new NamedDurationSummaryStats(context, "Stats-ThreadPool");
        }
        else {
            durationStats = null;
        }
    }

    public NamedDurationSummaryStats getDurationStats() {
        return durationStats;
    }

    /**
     * Method to stop the internal singleton executor service
     */
    public void stop() {
        /* Synchronize on the class to avoid instance getting modified from getInstance */
        synchronized (ThreadPoolExecutorSingleton.class) {
            // The guard checks the shared field, but the pool shut down is this object's own;
            // shutdownNow interrupts running tasks and drops queued ones.
            if (instance != null) {
                executor.shutdownNow();
                try {
                    // Waits at most 500 ms and ignores the result, so stop can return while a task
                    // that ignores interrupts is still running.
                    executor.awaitTermination(500, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    if (Log.sLogLevel < 6) {
                        Log.e("ThreadPoolExecutorSingleton", "Error while stopping the thread pool", e);
                    }
                    // Restores the interrupt flag that was cleared when InterruptedException was
                    // thrown, so callers can still see it.
                    Thread.currentThread().interrupt();
                }
                /* Destroy the current instance so that new instance will be returned from getInstance */
                if (instance == this) {
                    // The identity check leaves the shared instance in place when stop is called
                    // on a separately constructed object.
                    instance = null;
                }
            }
        }
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @NonNull
    public final ArrayList wrapCallables(@Nullable final Collection c) {
        if (c == null) {
            return new ArrayList(0);
        }
        ArrayList list = new ArrayList(c.size());
        for (Object callable : c) {
            if (callable == null) {
                throw new NullPointerException("Callable null");
            }
            list.add(new ThrowingCallable((Callable) callable));
        }
        return list;
    }

    @Override /* NonNull */
    public void execute(final Runnable runnable) {
        // Checked here so a null task fails in the caller. Inside ThrowingRunnable, the
        // NullPointerException would instead be caught on the pool thread and rethrown on the UI
        // thread.
        if (runnable == null) {
            throw new NullPointerException("Runnable null");
        }
        executor.execute(new ThrowingRunnable(runnable));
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
    public <T> Future<T> submit(Callable<T> task) {
        if (task == null) {
            throw new NullPointerException("Callable null");
        }
        return executor.submit(new ThrowingCallable<T>(task));
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        if (task == null) {
            throw new NullPointerException("Runnable null");
        }
        // result is set on the future even when the task throws, because ThrowingRunnable catches
        // the exception.
        return executor.submit(new ThrowingRunnable(task), result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        if (task == null) {
            throw new NullPointerException("Runnable null");
        }
        return executor.submit(new ThrowingRunnable(task));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        // The unchecked cast is needed because wrapCallables returns a raw list.
        return executor.invokeAll(wrapCallables(tasks));
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        // Builds the same wrapped list as wrapCallables, but with generic types; a null tasks
        // collection throws NullPointerException here instead of becoming an empty list.
        ArrayList<Callable<T>> list = new ArrayList<>(tasks.size());
        for (Callable<T> callable : tasks) {
            if (callable == null) {
                throw new NullPointerException("Callable null");
            }
            list.add(new ThrowingCallable<T>(callable));
        }
        return executor.invokeAll(list, timeout, unit);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        // A failed task completes with null, so invokeAny can return null if that task finishes
        // first.
        return (T) executor.invokeAny(wrapCallables(tasks));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return (T) executor.invokeAny(wrapCallables(tasks), timeout, unit);
    }

    @Override
    @NonNull
    public ScheduledFuture<?> schedule(final Runnable runnable, final long delay, final TimeUnit unit) {
        if (runnable == null) {
            throw new NullPointerException("Runnable null");
        }
        return executor.schedule(new ThrowingRunnable(runnable), delay, unit);
    }

    @Override
    @NonNull
    public <V> ScheduledFuture<V> schedule(final Callable<V> callable, final long delay, final TimeUnit unit) {
        if (callable == null) {
            throw new NullPointerException("Callable null");
        }
        return executor.schedule(new ThrowingCallable<V>(callable), delay, unit);
    }

    @Override
    @NonNull
    public ScheduledFuture<?> scheduleAtFixedRate(final Runnable runnable, final long initialDelay, final long period, final TimeUnit unit) {
        if (runnable == null) {
            throw new NullPointerException("Runnable null");
        }
        // Because ThrowingRunnable catches exceptions, a failing run does not cancel later runs,
        // which a periodic task that throws would otherwise do.
        return executor.scheduleAtFixedRate(new ThrowingRunnable(runnable), initialDelay, period, unit);
    }

    @Override
    @NonNull
    public ScheduledFuture<?> scheduleWithFixedDelay(final Runnable runnable, final long initialDelay, final long delay, final TimeUnit unit) {
        if (runnable == null) {
            throw new NullPointerException("Runnable null");
        }
        return executor.scheduleWithFixedDelay(new ThrowingRunnable(runnable), initialDelay, delay, unit);
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        // Tasks submitted directly to this executor bypass the wrappers, so their exceptions and
        // durations are not handled here.
        return executor;
    }
}

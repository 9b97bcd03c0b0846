package com.yahoo.mobile.android.broadway.util;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.mobile.android.broadway.interfaces.IExecutorUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Default implementation for {@link IExecutorUtils}. Background work runs on a shared thread pool whose size is
 * configured by {@link #setCorePoolSize(int)}, unless another {@link Executor} is supplied through
 * {@link #setSharedThreadPoolExecutor(Executor)}. {@link #executeOnMainThread(Runnable)} posts to the main thread.
 */
public class ExecutorUtils implements IExecutorUtils {

    private static final String THREAD_PREFIX = "Broadway # ";
    /**
     * Starts at twice the processor count with a floor of 5, e.g. 4 cores give 8 threads;
     * setCorePoolSize can change it only before the pool is first created.
     */
    private static int CORE_POOL_SIZE = Math.max(5, Runtime.getRuntime().availableProcessors() * 2);
    /**
     * Cap applied by setCorePoolSize: 3 * 5 = 15 threads.
     */
    private static final int MAX_POOL_SIZE = 3 * 5;
    private static int TIMEOUT_IN_SECS = 60;
    private static volatile Executor sExecutorWorks = null;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Creates the default pool lazily on first use; once any executor is set, later pool size
     * changes have no effect.
     */
    private void init() {

        synchronized (ExecutorUtils.class) {
            if (sExecutorWorks == null) {
                BroadwayLog.d("ExecutorUtils", "Creating thread pool with thread-count: " + ExecutorUtils.CORE_POOL_SIZE);
                // Core and max sizes are equal and the queue is unbounded, so extra tasks wait in
                // the queue instead of adding threads.
                ThreadPoolExecutor executor =
                                new ThreadPoolExecutor(CORE_POOL_SIZE, CORE_POOL_SIZE, TIMEOUT_IN_SECS, TimeUnit.SECONDS,
                                                new LinkedBlockingQueue<Runnable>(), new CardsThreadFactory(THREAD_PREFIX));
                // Core threads may time out, so an idle pool shrinks to zero threads after 60
                // seconds.
                createThreadPool(executor);

            }
        }
    }

    @Override
    public void execute(Runnable runnable) {
        init();
        sExecutorWorks.execute(runnable);
    }

    /**
     * Execute the given {@link Runnable}' on the main thread
     *
     * @param runnable The runnable specified
     */
    @Override
    public void executeOnMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Returns a reference to the thread pool created
     *
     * @return the thread pool
     */
    @Override
    public Executor getThreadPoolExecutor() {
        // Returns null until execute() or setSharedThreadPoolExecutor() has run, because the pool
        // is created lazily.
        return sExecutorWorks;
    }

    /**
     * Sets the pool size used when the default thread pool is created. Values below 1 are ignored and the size never
     * exceeds {@value ExecutorUtils#MAX_POOL_SIZE}.
     *
     * @param poolSize How big can the pool be.
     */
    @Override
    public void setCorePoolSize(int poolSize) {
        if (poolSize < 1) {
            return;
        }
        // Values from 1 to 14 are used as given; 15 and above become 15.
        if (poolSize < MAX_POOL_SIZE) {
            CORE_POOL_SIZE = poolSize;
        } else {
            CORE_POOL_SIZE = MAX_POOL_SIZE;
        }
    }

    /**
     * Sets the executor to be used by the SDK for all the background operations. A null executor is ignored.
     *
     * @param executor the executor to share
     */
    @Override
    public void setSharedThreadPoolExecutor(Executor executor) {
        if (executor != null) {
            synchronized (ExecutorUtils.class) {
                // reference to default thread pool is hence lost.
                sExecutorWorks = executor;
            }
        }
    }

    private void createThreadPool(ThreadPoolExecutor executor) {
        // The cast in the next line holds only here, where the argument is always a
        // ThreadPoolExecutor.
        sExecutorWorks = executor;
        ((ThreadPoolExecutor) sExecutorWorks).allowCoreThreadTimeOut(true);
    }

    /**
     * Wraps each pool worker so its thread runs at background priority before any task runs.
     */
    private static class BackgroundRunnable implements Runnable {
        private Runnable mRunnable;

        public BackgroundRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (mRunnable != null) {
                mRunnable.run();
                // Releases the wrapped runnable after it runs so its references are not kept.
                mRunnable = null;
            }
        }
    }

    /**
     * Names threads with the prefix plus a counter starting at 1, e.g. "Broadway # 1", and makes
     * them non-daemon.
     */
    public static class CardsThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        public CardsThreadFactory(String namePrefix) {
            this.namePrefix = namePrefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {

            Thread thread = new Thread(new BackgroundRunnable(runnable),
                            namePrefix + threadNumber.getAndIncrement());

            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            return thread;
        }
    }

}

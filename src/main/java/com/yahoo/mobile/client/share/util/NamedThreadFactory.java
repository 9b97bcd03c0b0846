package com.yahoo.mobile.client.share.util;

import com.yahoo.mobile.client.share.logging.Log;

import java.util.concurrent.ThreadFactory;

/**
 * A custom ThreadFactory that creates threads whose names
 * include a supplied prefix.  Distinctive naming can help
 * identify threads.
 * <p/>
 * NamedThreadFactory also handles uncaught exceptions, logging
 * the thread name and rethrowing the exception on the UI thread.
 */
public class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public int nextThreadNumber;

    /**
     * Create the factory with the prefix that should be used
     * when generating thread names.
     *
     * @param namePrefix the thread name prefix
     */
    public NamedThreadFactory(final String namePrefix) {
        this.nextThreadNumber = 0;
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // nextThreadNumber is incremented under the factory lock, so each thread gets a distinct number.
        // Names look like "prefix-0", "prefix-1".
        final int threadNumber;
        synchronized (this) {
            threadNumber = nextThreadNumber++;
        }
        final Thread thread = new Thread(runnable, namePrefix + "-" + threadNumber);

        // log uncaught thread exceptions
        final Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable throwable) {
                Log.e("NamedThreadFactory", "Uncaught exception on background thread: " + thread.getName());
                // Rethrow on UI thread
                UiThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Throwing in a posted Runnable makes the failure fatal on the UI thread
                        // instead of silently ending only the background thread.
                        throw new RuntimeException(throwable);
                    }
                });
            }
        };
        thread.setUncaughtExceptionHandler(handler);

        return thread;
    }
}

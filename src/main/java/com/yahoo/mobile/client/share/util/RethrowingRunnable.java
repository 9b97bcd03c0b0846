/*
 * Rethrows a stored exception from run, using an unchecked generic cast so a checked exception
 * escapes without being declared or wrapped.
 */
package com.yahoo.mobile.client.share.util;

class RethrowingRunnable implements Runnable {
    private final Exception exception;

    RethrowingRunnable(Exception exception) {
        this.exception = exception;
    }

    @Override
    public final void run() {
        doRethrow(exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void doRethrow(Throwable t) throws T {
        throw (T) t;
    }
}

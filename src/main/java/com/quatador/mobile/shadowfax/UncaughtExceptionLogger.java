/*
 * Hands every uncaught thread exception, with its thread, to
 * ShadowfaxNamedThreadFactory.logUncaughtException unchanged.
 */
package com.quatador.mobile.shadowfax;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        ShadowfaxThreadPoolExecutorUtil.ShadowfaxNamedThreadFactory.logUncaughtException(thread, th);
    }
}

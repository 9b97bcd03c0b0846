package com.yahoo.mobile.client.share.crashmanager;

/**
 * Provides default behaviour that performs simple operations for the situation where a delegate
 * really isn't present to perform behaviour, thus the no-op name for this class.
 */
public class YCrashManagerDelegateNoOp implements YCrashManagerDelegate {

    /**
     * Every method drops its arguments, so callers never need a null check on getDelegate().
     */
    @Override
    public void logBreadcrumb(final String breadcrumb) {
        // Intentionally do nothing.
    }

    @Override
    public void logException(final Throwable throwable,
                             final YCrashSeverity severity) {
        // Intentionally do nothing.
    }

    @Override
    public void setTag(final String s, final String s1) {
        // Intentionally do nothing.
    }

}

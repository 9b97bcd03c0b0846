package com.yahoo.mobile.client.share.crashmanager;

import android.annotation.SuppressLint;

import java.util.Map;

/**
 * The YCrashManager utility class provides a static interface to our centralized crash report delegate,
 * which permits various crash report libraries to be used for our app's crash logging.
 */
public class YCrashManager {

    /**
     * Reported as a plain constant; nothing in this class reads it.
     */
    public static final String SDK_VERSION_NUMBER = "5.0.0";

    /**
     * Holds the singleton instance of this class.
     */
    @SuppressLint("StaticFieldLeak")
    public static class YCrashManagerHolder {
        /**
         * Created when the holder class is first loaded, so the first getDelegate or setDelegate
         * call builds the instance without explicit locking.
         */
        public static final YCrashManager instance = new YCrashManager();
    }

    /**
     * The delegate set via setDelegate(...), or null while none has been set.
     */
    public YCrashManagerDelegate delegate;

    /**
     * Delegate that does nothing when methods called. Used while no delegate has been set.
     */
    public final YCrashManagerDelegateNoOp noOpDelegate;


    /**
     * Starts with no delegate; getDelegate falls back to the no-op delegate until setDelegate
     * stores a non-null one.
     */
    public YCrashManager() {
        delegate = null;
        noOpDelegate = new YCrashManagerDelegateNoOp();
    }

    /**
     * Gets the current crash logging delegate. By default, a no-op delegate is used if a non-no-op
     * delegate was not set via {@link YCrashManager#setDelegate(YCrashManagerDelegate)}.
     *
     * @return Either the previously set delegate from setDelegate(...), or a no-op delegate.
     */
    public static YCrashManagerDelegate getDelegate() {
        // Locks on the same instance as setDelegate, so a reader never sees a delegate that is
        // half-published.
        synchronized (YCrashManagerHolder.instance) {
            return YCrashManagerHolder.instance.delegate != null ?
                    YCrashManagerHolder.instance.delegate : YCrashManagerHolder.instance.noOpDelegate;
        }
    }

    /**
     * Adds these tag values to the current crash object.
     *
     * @param keyValuePairs The tag key/value pairs to add.
     * @deprecated Use {@link #setTag(String, String)} instead.
     */
    @Deprecated
    public static void addTags(Map<String, String> keyValuePairs) {
        // Behaves exactly like setTags, including the exception thrown for a null map.
        setTags(keyValuePairs);
    }

    /**
     * Appends a new log line to the log. Breadcrumbs are like a trail of events
     * used to help diagnose the conditions under which an unexpected error
     * occurred.
     *
     * Use this to log significant moments or events in an app. User actions
     * would be a good example of this.
     *
     * Limit breadcrumb length. Avoid logging high volumes of breadcrumbs in
     * quick succession.
     *
     * @param breadcrumb An arbitrary string to append to the log.
     */
    public static void leaveBreadcrumb(String breadcrumb) {
        getDelegate().logBreadcrumb(breadcrumb);
    }

    /**
     * Deprecated. See {@link YCrashManager#leaveBreadcrumb(String)}
     *
     * <p/>
     * Appends a new log line to the log. Breadcrumbs are like a trail of events
     * used to help diagnose the conditions under which an unexpected error
     * occurred.
     *
     * Use this to log significant moments or events in an app. User actions
     * would be a good example of this.
     *
     * Limit breadcrumb length. Avoid logging high volumes of breadcrumbs in
     * quick succession.
     *
     * @param message An arbitrary string to append to the log.
     */
    @Deprecated
    public static void leaveBreadcrumb2(String message) {
        getDelegate().logBreadcrumb(message);
    }

    /**
     * Use this method to log an exception the library could not handle by itself.
     * It will be handled separately from any crashes of your app. The app
     * will work normally after using this method, and will continue to collect crashes.
     *
     * @param e The exception to log.
     * @param severity The severity of the exception.
     */
    public static void logException(final Throwable e, final YCrashSeverity severity) {
        // Returns at once when no delegate is set, because the no-op delegate drops the call.
        getDelegate().logException(e, severity);
    }

    /**
     * Use this method to log an exception the library could not handle by itself.
     * It will be handled separately from any crashes of your app. The app
     * will work normally after using this method, and will continue to collect crashes.
     *
     * @param throwable The exception to log.
     */
    public static void logHandledException(final Throwable throwable){
        // Handled exceptions are always reported at INFO severity.
        getDelegate().logException(throwable, YCrashSeverity.INFO);
    }

    /**
     * Sets the crash logging delegate. Only the first non-null delegate is saved; later calls
     * are ignored once a delegate has been set. Passing a null delegate does nothing.
     *
     * @param delegate Instance of a class that implements the YCrashManagerDelegate. May be null.
     */
    public static void setDelegate(final YCrashManagerDelegate delegate) {
        synchronized (YCrashManagerHolder.instance) {
            // Write-once rule: after a non-null delegate is stored it can never be replaced or
            // cleared.
            if (YCrashManagerHolder.instance.delegate == null) {
                if (delegate != null) {
                    // Save the delegate if it is not null.
                    YCrashManagerHolder.instance.delegate = delegate;
                }
            } // else ignore the call since a delegate is already set.
        }
    }

    /**
     * Add a custom attribute identified by a key name /value pair to your crash logs.
     *
     * @param key The key of the tag.
     * @param value The value of the corresponding key.
     */
    public static void setTag(final String key, final String value) {
        getDelegate().setTag(key, value);
    }

    /**
     * Names the signed-in user in the crash logs (null when signed out), as the "username" tag.
     *
     * @param username The user name, or null.
     */
    public static void setUsername(final String username) {
        getDelegate().setTag("username", username);
    }

    /**
     * Set a key/value map to the journaled crash report.
     * <p/>
     * Can be used to tag a session or for breadcrumb tracking.
     *
     * @param keyValuePairs The tag key/value pairs to submit as part of the
     *                      next crash report.
     * @deprecated
     */
    @Deprecated
    public static void setTags(final Map<String, String> keyValuePairs) {

        // Fetched once, so all entries go to the same delegate even if one is set while the loop
        // runs.
        final YCrashManagerDelegate currentDelegate = getDelegate();

        // A null map throws NullPointerException; an empty map sets no tags.
        for (Map.Entry<String, String> entry : keyValuePairs.entrySet()) {
            currentDelegate.setTag(entry.getKey(), entry.getValue());
        }
    }

}

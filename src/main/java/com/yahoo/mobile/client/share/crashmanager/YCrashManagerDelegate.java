package com.yahoo.mobile.client.share.crashmanager;

/**
 * Defines a delegate interface which provides the operations of the YCrashManager class, so crash manager's
 * can be changed using this interface as the common interface between them.
 */
public interface YCrashManagerDelegate {

    /**
     * Adds a log entry to the breadcrumb trail. Breadcrumbs are like a trail of
     * events used to help determine the conditions under which an unexpected error
     * occurred.
     * <p/>
     * Use this to log significant moments or events in an app. User actions
     * would be a good example of this.
     * <p/>
     * Limit breadcrumb length. Avoid logging high volumes of breadcrumbs in
     * quick succession.
     *
     * @param breadcrumb An arbitrary string to append to the log.
     */
    void logBreadcrumb(String breadcrumb);

    /**
     * Logs a handled exception for this delegate's specific tool.
     *
     * @param throwable The Throwable that was thrown, and is to be logged.
     * @param severity The severity of the thrown exception.
     */
    void logException(Throwable throwable, YCrashSeverity severity);

    /**
     * Sets a key/value pair to be logged by this delegate's specific crash reporting tool.
     *
     * @param key The key of the key/value pair.
     * @param value The value of the corresponding key.
     */
    void setTag(String key, final String value);

}

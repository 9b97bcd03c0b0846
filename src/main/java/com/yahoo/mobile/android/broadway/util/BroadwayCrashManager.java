package com.yahoo.mobile.android.broadway.util;

/**
 * Passes handled exceptions and breadcrumbs of the Broadway SDK to the crash reporter that the app
 * sets; without one they are only logged.
 */
public class BroadwayCrashManager {

    private static final String TAG = "BroadwayCrashManager";

    /** The app's crash reporter. */
    public interface IBroadwayCrashReporter {
        void logHandledException(Throwable throwable);

        void leaveBreadcrumb(String breadcrumb);
    }

    private static volatile IBroadwayCrashReporter sCrashReporter;

    private BroadwayCrashManager() {
    }

    public static void setCrashReporter(IBroadwayCrashReporter crashReporter) {
        sCrashReporter = crashReporter;
    }

    public static void logHandledException(Throwable throwable) {
        IBroadwayCrashReporter reporter = sCrashReporter;
        if (reporter != null) {
            reporter.logHandledException(throwable);
        } else {
            BroadwayLog.w(TAG, "Handled exception", throwable);
        }
    }

    public static void leaveBreadcrumb(String breadcrumb) {
        IBroadwayCrashReporter reporter = sCrashReporter;
        if (reporter != null) {
            reporter.leaveBreadcrumb(breadcrumb);
        } else {
            BroadwayLog.d(TAG, breadcrumb);
        }
    }
}

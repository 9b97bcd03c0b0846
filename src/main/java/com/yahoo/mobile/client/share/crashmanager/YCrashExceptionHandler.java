/*
 * Installs a process-wide handler for uncaught exceptions. install() captures the current default
 * handler and replaces it, and uncaughtException logs the throwable, passes it to the report
 * sender and then hands it on to the captured handler.
 */
package com.yahoo.mobile.client.share.crashmanager;

import com.yahoo.mobile.client.crashmanager.utils.Log;

class YCrashExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final YCrashReportSender reportSender;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private YCrashExceptionHandler(YCrashReportSender reportSender) {
        this.reportSender = reportSender;

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    static void install(YCrashReportSender reportSender) {
        YCrashExceptionHandler exceptionHandler = new YCrashExceptionHandler(reportSender);

        // Installation is skipped when the current default is already this type, so a second
        // install does not wrap one instance in another and report each crash twice.
        if (!(exceptionHandler.defaultHandler instanceof YCrashExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler);
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Log.exception(ex, "caught by YCrashExceptionHandler");

        try {
            reportSender.uncaughtException(thread, ex);
        } catch (Throwable t) {
            Log.exception(t, "in YCrashExceptionHandler while handling uncaught exception");
        }
        Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
        if (null != defaultHandler) {
            Log.info("YCrashExceptionHandler re-raising exception");
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}

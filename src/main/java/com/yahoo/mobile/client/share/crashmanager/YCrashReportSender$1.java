/*
 * Background thread for sender startup: it clears the uncaught-exception marker, queues reports
 * from native dumps, records whether either existed, opens the startup latch, then cleans stale
 * files and schedules a send.
 */
package com.yahoo.mobile.client.share.crashmanager;

class YCrashReportSender$1 extends Thread {
    final YCrashReportSender sender;

    YCrashReportSender$1(YCrashReportSender sender) {
        super();
        this.sender = sender;
    }

    @Override
    public final void run() {
        YCrashReportSender sender = this.sender;
        // Handle what a previous run left behind before signalling startup
        boolean hadUncaughtException =
                  sender.setHadUncaughtException(false);
        boolean sentNative = YCrashReportSender.processDumpFiles(sender);
        sender.hasSentReports = hadUncaughtException || sentNative;
        // Released before cleanup and sending, so awaitSendResult sees hasSentReports without
        // waiting on network work.
        sender.startupLatch.countDown();
        YCrashReportSender.cleanUpReports(sender);
        YCrashReportSender.sendNow(sender);
    }
}

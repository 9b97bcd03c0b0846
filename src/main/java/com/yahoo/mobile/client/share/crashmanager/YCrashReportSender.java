package com.yahoo.mobile.client.share.crashmanager;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.TrafficStats;

import com.yahoo.mobile.client.crashmanager.utils.Log;
import com.yahoo.mobile.client.crashmanager.utils.MultipartForm;
import com.yahoo.mobile.client.crashmanager.utils.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Handles saving report files and sending them to the server.
 * <p>Uses two ExecutorService queues to manage tasks.</p>
 * <ul>
 * <li>A {@code ScheduledExecutorService} is used to send queued reports and retry sending.
 *     This queue ensures that only one send occurs at a time, and paces retries
 *     when the server is not available.</li>
 * <li>A single-threaded {@code ExecutorService} is used to build and save reports
 *     for non-fatal exceptions, in the order they were reported.</li>
 * </ul>
 */
class YCrashReportSender {

    /**
     * Tag applied to the sending thread in scheduleSend so upload traffic is attributed to this
     * tag in traffic statistics.
     */
    private static final int THREAD_STATS_TAG = 0x59434D;
    private static final String PREF_STORE = "YCrashManagerPrefs";
    /**
     * Cap on reports counted per calendar day in UTC epoch days, checked both when queueing and
     * when picking the next report to send; fatal and non-fatal reports keep separate counts.
     */
    private static final int MAX_REPORTS_PER_DAY = 100;
    /**
     * Number of consecutive 429 responses after which a fatal report is also dropped;
     * throttleCount is clamped at this value.
     */
    private static final int MAX_THROTTLE_COUNT = 3;
    /**
     * Upper bound for retryDelayMillis when backing off after server errors.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    /**
     * Applies only to connecting; reading the response has no explicit timeout here.
     */
    private static final int UPLOAD_TIMEOUT_MILLISECONDS = 20000;
    private static final String CONTENT_TYPE_HEADER = "Content-type";
    private static final String USER_AGENT_HEADER = "User-Agent";
    private static final String USER_AGENT_VALUE = "YCrashManager-Android/4.8.0";
    private static final String CONNECTION_HEADER = "connection";
    private static final String CONNECTION_VALUE = "close";

    /** Minimum delay in ms between report sends; adjusted according to
        the server's responses. */
    private long retryDelayMillis = 1000 * 10;

    /** Number of times in a row when the server throttled us due to 429. */
    private int throttleCount = 0;

    private final File reportDir;
    private final URL crashesUrl;
    private final URL exceptionsUrl;
    private final boolean requireApproval;
    private final Application application;
    private final YCrashReportBuilder reportBuilder;

    private final ScheduledExecutorService scheduler =
        Executors.newSingleThreadScheduledExecutor();
    /**
     * Guarded by schedulingLock; holds the last scheduled send so a zero-delay request does not
     * stack a second pending send.
     */
    private ScheduledFuture sendFuture;
    private Object schedulingLock = new Object();

    private final ExecutorService uploadExecutor =
        Executors.newSingleThreadExecutor();

    /**
     * Set once by the startup thread before startupLatch is released, so awaitSendResult reads it
     * after the latch opens.
     */
    boolean hasSentReports = false;
    final CountDownLatch startupLatch = new CountDownLatch(1);

    /**
     * Guarded by uncaughtLock; stays true for the life of this sender, so only the first uncaught
     * exception is reported.
     */
    private boolean uncaughtQueued = false;

    private Object uncaughtLock = new Object();

    private Object saveLock = new Object();

    public YCrashReportSender(Application application,
                              YCrashManagerConfig.FrozenConfig config,
                              YCrashReportBuilder builder) {
        this.application = application;
        reportDir = config.reportDir;
        crashesUrl = config.crashesURL();
        exceptionsUrl = config.exceptionsURL();
        // Both URLs are required because uploadReport picks one per report by severity.
        if (crashesUrl == null) {
            throw new NullPointerException("crashesURL is null");
        }
        if (exceptionsUrl == null) {
            throw new NullPointerException("exceptionsURL is null");
        }
        requireApproval = config.requireReportApproval;
        reportBuilder = builder;
        Log.info("THREAD_STATS_TAG %x", THREAD_STATS_TAG);
    }

    /**
     * Renames a temporary report file to its final name, built from the
     * current time and the report severity.
     *
     * @throws IOException if the rename fails
     */
    private File renameToReport(File reportTemp,
                                YCrashSeverity severity) throws IOException {
        GregorianCalendar cal = new GregorianCalendar();
        // The name starts with the millisecond time so reports sort by creation time, and ends
        // with the severity level, which getReportSeverity later reads back from the name. Two
        // reports of the same severity in the same millisecond get the same name.
        String fn = cal.getTimeInMillis()
                    + "-" + severity.level() + ".ycmreport";
        File reportFile = new File(reportDir, fn);
        if (!reportTemp.renameTo(reportFile)) {
            IOException t = new IOException("Renaming " + reportTemp
                                            + " to " + reportFile + " failed");
            throw t;
        }
        return reportFile;
    }

    private boolean saveReport(MultipartForm report,
                               YCrashSeverity severity) {
        File reportTemp = null;
        try {
            // The temporary file is deleted in the finally block; after a successful rename it no
            // longer exists under that name, so the delete only removes a leftover after a
            // failure.
            reportTemp = writeReportFile(report);
            File reportFile = renameToReport(reportTemp, severity);
            Log.info("Wrote %s (%s bytes)", reportFile, reportFile.length());
            return true;
        } catch(IOException ex) {
            Log.exception(ex, "in YCrashReportSender.saveReport");
        } finally {
            if (reportTemp != null) {
                reportTemp.delete();
            }
        }
        return false;
    }

    private void queueReport(MultipartForm report, YCrashSeverity severity) {
        // Since multiple threads may be triggering reports at once, make
        // saveReport() run in only one thread at a time.
        synchronized(saveLock) {
            boolean didSave = saveReport(report, severity);
            if (didSave) {
                // Pruning runs only after a successful save, while still holding saveLock, so it
                // never races with another save.
                YCrashReportUtil.pruneReports(reportDir);
            }
        }
    }

    /**
     * Opens a temporary report file and writes the report form to it.
     *
     * @param report  MultipartForm describing report data
     * @return        File containing report
     * @throws IOException in case of failure writing or marking the file
     */
    private File writeReportFile(MultipartForm report) throws IOException {
        File reportFile = YCrashReportUtil.createReportTempFile(reportDir);
        try {
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(reportFile))) {
                // File layout: a 4-byte body length, the content type as modified UTF-8, then the
                // body. prettyPrintReport and uploadReport read the fields back in this order.
                out.writeInt(report.contentLength());
                out.writeUTF(report.contentType());
                report.writeTo(out);
            }
            // The approval mark is set on the temporary file before the rename, so a report never
            // appears under its final name without a mark.
            if (requireApproval) {
                // Require explicit approval via approveReport() before sending out reports
                if (!YCrashReportUtil.setReportApproved(reportFile, false)) {
                    IOException t = new IOException("Setting "
                                                    + reportFile
                                                    + " to not approved failed");
                    throw t;
                }
            } else {
                // Mark as approved immediately.
                YCrashReportUtil.setReportApproved(reportFile, true);
            }
        } catch (IOException ex) {
            reportFile.delete();
            throw ex;
        }
        return reportFile;
    }

    private boolean shouldQueueReport(Throwable t, YCrashSeverity severity) {
        YCrashManagerCallback callback = YCrashManager.getCallback();

        if (t != null && callback != null) {
            boolean isRedundant = false;
            // A throwing callback is logged and treated as not redundant, so the report is still
            // queued.
            try {
                isRedundant = callback.isRedundantException(t, severity);
            } catch (RuntimeException ex) {
                Log.exception(ex, "in YCrashManagerCallback.isRedundantException");
            }
            if (isRedundant) {
                Log.info("Not queueing %s report - "
                         + "YCrashManagerCallback.isRedundantException "
                         + "returned true", severity.levelName());
                return false;
            }
        }
        boolean isFatal = (severity == YCrashSeverity.FATAL);
        // Only the count of reports already sent today is checked; reports queued but not yet sent
        // do not count toward the limit.
        if (YCrashReportUtil.getReportSentCount(application, isFatal)
            >= MAX_REPORTS_PER_DAY) {
            Log.info("Not queueing %s report - maximum per day reached",
                     severity.levelName());
            return false;
        }
        return true;
    }

    /**
     * Schedules an attempt to send the next queued report after the given delay.
     * <p>The send task skips sending if the last send is within the retry delay,
     * and reschedules itself while reports remain queued.</p>
     */
    private void scheduleSend(long delayMillis) {
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                // Runs on the scheduler thread, so the tag covers the upload made from this run.
                TrafficStats.setThreadStatsTag(THREAD_STATS_TAG);
                YCrashReportSender sender = YCrashReportSender.this;
                String nextReport = nextReportToSend(sender);
                if (nextReport == null) {
                    return;
                }
                long timeUntilNextSend = getTimeUntilNextSend(sender);
                // A nonzero value means the last send was too recent; the task then only
                // reschedules itself for the remaining time.
                if (timeUntilNextSend == 0) {
                    // The time is recorded before uploading, so a slow or failed upload still
                    // spaces out the next attempt.
                    recordSendTime(sender);
                    uploadReport(sender, nextReport);
                    if (nextReportToSend(sender) != null) {
                        // Uses the delay as updated by uploadReport, for example 60000 ms after a
                        // 429, so the next send waits at least that long.
                        timeUntilNextSend = sender.retryDelayMillis;
                    }
                }
                // Reschedule while a report is still waiting to be sent
                if (timeUntilNextSend > 0) {
                    Log.debug("Next send attempt in %s seconds",
                              timeUntilNextSend / 1000);
                    sender.scheduleSend(timeUntilNextSend);
                }
            }
        };
        synchronized(schedulingLock) {
            // Only schedule the send if there's no pending send,
            // or the caller wants to reschedule it.
            if (sendFuture == null || sendFuture.isDone() || delayMillis > 0) {
                sendFuture = scheduler.schedule(r, delayMillis,
                                                TimeUnit.MILLISECONDS);
            }
        }
    }

    /**
     * Turns native dump (.dmp) files into queued reports and deletes the dump files.
     *
     * @return  true if any dump files were found
     */
    static boolean processDumpFiles(YCrashReportSender sender) {
        boolean foundDump = false;
        String[] dumpFiles = Util.listDir(sender.reportDir, ".dmp");
        for (String path : dumpFiles) {
            File dump = new File(sender.reportDir, path);
            // The dump is deleted whether or not a report was built, so the daily limit or a build
            // failure discards it for good.
            if (sender.shouldQueueReport(null, YCrashSeverity.FATAL)) {
                MultipartForm report = sender.reportBuilder.buildNativeReport(dump);
                if (report != null) {
                    sender.queueReport(report, YCrashSeverity.FATAL);
                }
            }
            YCrashReportUtil.deleteReportFiles(dump);
            foundDump = true;
        }
        return foundDump;
    }

    /**
     * Returns the time in ms until the next send is allowed, or 0 if a send
     * may happen now.
     */
    static long getTimeUntilNextSend(YCrashReportSender sender) {
        long retryDelay = sender.retryDelayMillis;
        SharedPreferences settings =
            sender.application.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);
        long lastSendTime = settings.getLong("LastReportSentTime", 0);
        long elapsed = System.currentTimeMillis() - lastSendTime;
        // Example: with a 10000 ms delay and the last send 4000 ms ago, this returns 6000; a send
        // 12000 ms ago gives 0. A stored time of 0 means no send has been recorded, so sending is
        // allowed at once.
        return elapsed < retryDelay ? retryDelay - elapsed : 0;
    }

    static void recordSendTime(YCrashReportSender sender) {
        SharedPreferences.Editor edit =
            sender.application.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE).edit();
        edit.putLong("LastReportSentTime", System.currentTimeMillis());
        // commit() writes synchronously, so the time is stored before the upload starts.
        edit.commit();
    }

    /**
     * Returns the first pending report whose daily send limit has not been
     * reached, or null if there is none.
     */
    static String nextReportToSend(YCrashReportSender sender) {
        String[] pendingReports =
            YCrashReportUtil.listSortedReports(sender.reportDir, sender.requireApproval);
        for (String reportFn : pendingReports) {
            boolean isFatal =
                YCrashReportUtil.getReportSeverity(reportFn) == YCrashSeverity.FATAL;
            // If one severity has reached its limit, its reports are skipped so a report of the
            // other severity can still be sent.
            if (YCrashReportUtil.getReportSentCount(sender.application, isFatal)
                < MAX_REPORTS_PER_DAY) {
                return reportFn;
            }
        }
        return null;
    }

    private void queueException(final Throwable t,
                                final YCrashSeverity severity,
                                final Thread thread) {
        boolean isFatal = severity.isFatal();
        Runnable r = new Runnable() {
            @Override
            public final void run() {
                if (!shouldQueueReport(t, severity)) {
                    return;
                }
                MultipartForm report =
                    reportBuilder.buildJavaReport(t, severity, thread);
                if (report == null) {
                    return;
                }
                queueReport(report, severity);
                // A fatal report is not sent here; it stays on disk for the scheduler, including
                // the one on the next startup.
                if (!isFatal) {
                    sendNow(YCrashReportSender.this);
                }
            }
        };
        // Fatal reports are built on the calling thread. Non-fatal ones run in order on
        // uploadExecutor so the caller is not blocked.
        if (isFatal) {
            // During the uncaught handler we cancel any retry
            synchronized(schedulingLock) {
                if (sendFuture != null) {
                    // cancel(false) does not interrupt an upload already running; it only stops a
                    // pending retry from starting.
                    sendFuture.cancel(false);
                }
            }
            // Then save the report synchronously; the handler must not finish
            // before the report is written
            r.run();
        } else {
            uploadExecutor.submit(r);
        }
    }

    public final String[] listReports() {
        return YCrashReportUtil.listUnapprovedReports(reportDir);
    }

    public final boolean approveReport(String reportFn) {
        // A successful approval triggers an immediate send attempt.
        if (!YCrashReportUtil.setReportApproved(new File(reportDir, reportFn), true)) {
            return false;
        }
        scheduleSend(0);
        return true;
    }

    public final boolean deleteReport(String reportFn) {
        Log.info("Deleting %s", reportFn);
        return YCrashReportUtil.deleteFile(new File(reportDir, reportFn));
    }

    public final boolean awaitSendResult() throws InterruptedException {
        // Blocks until the startup thread has handled leftover markers and dumps.
        startupLatch.await();
        return hasSentReports;
    }

    /**
     * Gets a pretty-printed form of the specified report.
     *
     * @param reportFn the name of the report file to print
     * @return null if the report was invalid or could not be read
     */
    public final String prettyPrintReport(String reportFn) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(new File(reportDir, reportFn));
        } catch (FileNotFoundException e) {
            /* pass */
        }
        if (stream == null) {
            return null;
        }
        String result;
        try (DataInputStream in = new DataInputStream(stream)) {
            // The stored length is not needed for printing but must be read to reach the content
            // type.
            in.readInt(); // content length
            String contentType = in.readUTF();
            YCrashReportParser parser =
                new YCrashReportParser(in, contentType);
            result = parser.prettyString();
        } catch (IOException ex) {
            Log.exception(ex, "in YCrashReportSender.prettyReport(\"%s\")", reportFn);
            result = null;
        } finally {
            Util.safeClose(stream);
        }

        return result;
    }

    public final void reportException(Throwable ex,
                                      YCrashSeverity severity) {
        queueException(ex, severity, null);
    }

    public final void uncaughtException(Thread thread, Throwable ex) {
        // The check and the set happen under one lock, so concurrent uncaught exceptions on
        // several threads produce only one report.
        synchronized(uncaughtLock) {
            if (uncaughtQueued) {
                Log.info("Not queueing uncaught exception since "
                         + "one is already queued.");
                return;
            } else {
                uncaughtQueued = true;
            }
        }
        // The marker is written before the report, so the next startup still sees the crash even
        // if saving the report fails.
        setHadUncaughtException(true);
        queueException(ex, YCrashSeverity.FATAL, thread);
    }

    /**
     * Sets or clears the marker file recording an uncaught exception.
     *
     * @param hadException true to create the marker, false to delete it
     * @return whether the marker existed before the call
     */
    final boolean setHadUncaughtException(boolean hadException) {
        File marker = new File(reportDir, "HadUncaughtException");
        // Returning the earlier state lets the startup thread test for and clear the marker in a
        // single call.
        boolean exists = marker.exists();
        if (hadException && !exists) {
            try {
                if (!marker.createNewFile()) {
                    Log.warn("Creating %s failed", marker);
                }
            } catch (IOException ex) {
                Log.exception(ex, "in YCrashReportUtil.checkAndSetHadUncaughtException");
            }
        } else if (exists && !hadException && !marker.delete()) {
            Log.warn("Deleting %s failed", marker);
        }
        return exists;
    }

    /**
     * Cleans up stale files in the report directory.
     */
    static void cleanUpReports(YCrashReportSender sender) {
        YCrashReportUtil.cleanupStaleFiles(sender.reportDir);
    }

    /**
     * Schedules an immediate send of queued reports.
     */
    static void sendNow(YCrashReportSender sender) {
        sender.scheduleSend(0);
    }

    /**
     * Attempts to send a single report.
     *
     * <p>Deletes the report file when the server accepted or rejected it, when
     * it was throttled (non-fatal reports, or fatal ones after repeated
     * throttling), or when it could not be read. Adjusts the retry delay
     * according to the server's response.</p>
     *
     * @param reportFn filename of the report file to send
     */
    static void uploadReport(YCrashReportSender sender, String reportFn) {
        Log.info("Uploading %s", reportFn);
        FileInputStream stream = null;
        try {
            File f = new File(sender.reportDir, reportFn);
            stream = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            /* pass */
        }
        // A missing file means there is nothing to send; no retry delay or count is changed.
        if (stream == null) {
            return;
        }
        try (DataInputStream in = new DataInputStream(stream)) {
            int contentLength = in.readInt();
            String contentType = in.readUTF();
            boolean isFatalReport =
                YCrashReportUtil.getReportSeverity(reportFn) == YCrashSeverity.FATAL;
            URL reportUrl = isFatalReport ? sender.crashesUrl : sender.exceptionsUrl;
            Log.debug("ReportURL is %s", reportUrl);
            Response response = null;
            // On a network failure postReport returns a Response with statusCode -1, which falls
            // into the server-error branch and backs off.
            response = postReport(reportUrl, contentLength, contentType, in);
            boolean canDelete = false;

            Log.info("Upload %s code=%s response=%s",
                     reportFn, response.statusCode, response.responseBody);

            int statusCode = response.statusCode;
            // 429 sets a fixed 60 s delay. For example, three 429s in a row drop the fatal report
            // being sent, and every later 429 drops it at once until a 2xx or 4xx resets the
            // count.
            if (statusCode == 429) {
                // Throttled
                sender.retryDelayMillis = 60000;
                sender.throttleCount += 1;
                if (sender.throttleCount >= MAX_THROTTLE_COUNT)
                    sender.throttleCount = MAX_THROTTLE_COUNT;
                // Non-fatal reports are dropped at once, fatal ones only
                // after repeated throttling
                if (!isFatalReport
                    || sender.throttleCount >= MAX_THROTTLE_COUNT) {
                    Log.debug("Deleting report due to throttling");
                    // A report dropped for throttling is not counted as sent for the daily limit.
                    sender.deleteReport(reportFn);
                }
            } else if ((statusCode >= HTTP_SUCCESS_LIMIT[0]
                        && statusCode < HTTP_SUCCESS_LIMIT[1])
                       // 2xx: successful, never resend
                       || (statusCode >= HTTP_CLIENT_ERROR_LIMIT[0]
                           && statusCode < HTTP_CLIENT_ERROR_LIMIT[1])) {
                // 4xx: rejected by the server, never resend
                sender.retryDelayMillis = 10000;
                sender.throttleCount = 0;
                canDelete = true;
            } else {
                // Server error; throttle the send until next
                // send attempt
                sender.retryDelayMillis *= 1.5;
                if (sender.retryDelayMillis > ONE_HOUR) {
                    sender.retryDelayMillis = ONE_HOUR;
                }
            }
            if (canDelete) {
                sender.deleteReport(reportFn);
                // Only reports the server answered with 2xx or 4xx count toward the daily limit.
                sender.recordReportSent(reportFn);
            }
            return;
        } catch (IOException ex) {
            Log.exception(ex, "in YCrashReportSender.sendReport(\"%s\")",
                          reportFn);
            if (!sender.deleteReport(reportFn)) {
                return;
            }
        } finally {
            Util.safeClose(stream);
        }
    }

    /**
     * Copies the report body from the input stream to the output stream.
     *
     * @param in                 stream the report body is read from
     * @param out                output stream where data should be written
     * @throws InputStreamException  if error occurs reading a chunk from <code>in</code>
     * @throws OutputStreamException if error occurs writing a chunk to <code>out</code>
     */
    private static void copyStream(DataInputStream in, OutputStream out)
        throws InputStreamException, OutputStreamException {
        byte[] buf = new byte[4096];
        int len;
        for (;;) {
            try {
                len = in.read(buf);
            } catch (IOException ex) {
                throw new InputStreamException(ex);
            }
            // A read of 0 also ends the copy. With fixed-length streaming, a body shorter than the
            // stored length makes the request fail.
            if (len <= 0) {
                break;
            }
            try {
                out.write(buf, 0, len);
            } catch (IOException ex) {
                throw new OutputStreamException(ex);
            }
        }
    }

    private static final int[] HTTP_SUCCESS_LIMIT = {200, 300};
    private static final int[] HTTP_CLIENT_ERROR_LIMIT = {400, 500};

    private static class Response {
        int statusCode = -1;
        String responseBody = null;

        static Response fromConnection(HttpURLConnection conn)
            throws IOException {
            Response response = new Response();
            // The status is read first; for error statuses getInputStream throws, and the body is
            // then taken from the error stream.
            response.statusCode = conn.getResponseCode();
            InputStream responseStream = null;
            try {
                try {
                    responseStream = conn.getInputStream();
                } catch (IOException e) {
                    responseStream = conn.getErrorStream();
                }
                // At most 500 characters of the body are kept, for logging only.
                response.responseBody = Util.readStream(responseStream, 500);
            } finally {
                Util.safeClose(responseStream);
            }
            return response;
        }
    }

    private void recordReportSent(String reportFn) {
        boolean isFatal = YCrashReportUtil.getReportSeverity(reportFn) == YCrashSeverity.FATAL;
        String fkey, ekey;
        fkey = isFatal ? "FatalReportSentCount" : "NonFatalReportSentCount";
        ekey = isFatal ? "FatalReportSentEpoch" : "NonFatalReportSentEpoch";

        Context c = application;
        SharedPreferences settings =
            c.getSharedPreferences(PREF_STORE, Context.MODE_PRIVATE);

        long lastEpoch = settings.getLong(ekey, 0);
        // The day number in UTC, for example 86400000 ms gives day 1. A count from an earlier day
        // is reset to 0 before it is incremented.
        long nowEpoch = System.currentTimeMillis() / (1000 * 60 * 60 * 24);

        int current = 0;
        if (lastEpoch == nowEpoch) {
            current = settings.getInt(fkey, 0);
        }

        ++current;
        SharedPreferences.Editor edit = settings.edit();
        edit.putInt(fkey, current);
        edit.putLong(ekey, nowEpoch);
        edit.commit();
    }

    /**
     * Makes an HTTP POST request to send data to the server.
     * <p>Sets the content type stored with the report.</p>
     * @param url           The URL to post to.
     * @param contentLength The length of the HTTP body.
     * @param contentType   The content type of the HTTP body.
     * @param in            The stream the HTTP body is read from.
     * @return      The HTTP response, or an empty response on network failure.
     * @throws InputStreamException if reading the body fails
     */
    private static Response postReport(URL url,
                                       int contentLength,
                                       String contentType,
                                       DataInputStream in)
        throws InputStreamException {
        HttpURLConnection conn = null;
        OutputStream out = null;
        Response response = null;
        try {
            try {
                conn = (HttpURLConnection)url.openConnection();
            } catch (IOException ex) {
                Log.exception(ex,
                              "establishing connection in YCrashReportSender.postData");
                return new Response();
            }
            conn.setConnectTimeout(UPLOAD_TIMEOUT_MILLISECONDS);
            conn.setRequestProperty(CONTENT_TYPE_HEADER, contentType);
            conn.setRequestProperty(USER_AGENT_HEADER, USER_AGENT_VALUE);
            conn.setRequestProperty(CONNECTION_HEADER, CONNECTION_VALUE);
            conn.setDoOutput(true);
            // The length comes from the report header; it must match the bytes copied, or sending
            // the body fails.
            conn.setFixedLengthStreamingMode(contentLength);
            try {
                out = conn.getOutputStream();
            } catch (IOException ex) {
                Log.exception(ex,
                              "establishing connection in YCrashReportSender.postData");
                return new Response();
            }
            try {
                copyStream(in, out);
            } catch (OutputStreamException ex) {
                Log.exception(ex, "in YCrashReportSender.copyPostData");
                return new Response();
            }
            // Closing here completes the request body before the response is read; the close in
            // finally is repeated only to cover early returns.
            Util.safeClose(out); // Need to close stream to finish the output
            try {
                response = Response.fromConnection(conn);
            } catch (IOException ex) {
                Log.exception(ex, "in Response.fromConnection");
                return new Response();
            }
        } finally {
            Util.safeClose(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }

    public static class OutputStreamException extends IOException {
        public OutputStreamException(IOException cause) { super(cause); }
    }

    public static class InputStreamException extends IOException {
        public InputStreamException(IOException cause) { super(cause); }
    }
}

/*
 * Returns the most recent lines, up to numberOfLines, of a log source chosen by name. An empty
 * name reads the in-process debug log buffer, a name containing "/" is opened as a file path, and
 * any other name is opened from the app's private files. The debug buffer is read by reflection on
 * a single-thread executor with a 3-second limit. Each failure to open a source is turned into
 * FileNotFoundException, so collectLogFile falls back to an empty reader and still returns a
 * string.
 */
package com.yahoo.mobile.client.crashmanager.collectors;

import android.content.Context;

import com.yahoo.mobile.client.crashmanager.utils.BoundedLinkedList;
import com.yahoo.mobile.client.crashmanager.utils.Util;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Collects the last n lines from a log file.
 * If filename is empty it will collect the ring buffer.
 * If filename contains a "/" it will open it as a file path.
 */
public final class LogFileCollector {

    private LogFileCollector() {
    }

    /**
     * Read the debug log buffer.
     * This calls into the com.yahoo.mobile.client.share.logging module for just this one thing.
     *
     * @return The contents of the debug log buffer.
     * @throws FileNotFoundException If anything fails to load or run as expected.
     */
    @SuppressWarnings("unchecked")
    private static String readLoggingBuffer() throws FileNotFoundException {
        // Turns reflection failures and a null buffer into FileNotFoundException, so the caller
        // treats an unavailable buffer the same way as a missing file.
        Callable<String> logTask = new Callable<String>() {
            @Override
            public String call() throws Exception {
                try {
                    String debugLogsPrefsId = Log.PREFS_ID_DEBUG_LOGS;
                    Method getLogBufferMethod = Log.class.getMethod("getLogBuffer");
                    Object logFifoBuffer = getLogBufferMethod.invoke(null);
                    Method readLogsMethod = logFifoBuffer.getClass().getMethod("readLogs");
                    return (String)readLogsMethod.invoke(logFifoBuffer);
                } catch (IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException | NoSuchMethodException | NullPointerException e) {
                    throw new FileNotFoundException("LoggingFIFOBuffer not available");
                }
            }
        };

        // Running the read on its own thread lets a stuck readLogs call be abandoned after the
        // timeout instead of blocking the caller.
        ExecutorService exService = Executors.newSingleThreadExecutor();
        Future<String> futTask = exService.submit(logTask);
        try {
            // Waits at most 3000 ms; only this path returns a value.
            String logs = futTask.get(3000, TimeUnit.MILLISECONDS);
            exService.shutdown();
            return logs;
        } catch (InterruptedException ex) {
            com.yahoo.mobile.client.crashmanager.utils.Log.warn("Interrupted while waiting on LoggingFIFOBuffer");
            futTask.cancel(true);
            exService.shutdownNow();
            // Restores the interrupt flag for the caller; control then continues to the
            // cancel-and-throw steps below.
            Thread.currentThread().interrupt();
        } catch (CancellationException | ExecutionException | TimeoutException ex) {
            // do nothing; futTask.cancel() below handles these
        }

        // Reached after a timeout, a task failure, cancellation or interruption. The worker thread
        // is interrupted and the caller receives FileNotFoundException.
        futTask.cancel(true);
        exService.shutdownNow();
        com.yahoo.mobile.client.crashmanager.utils.Log.warn("LoggingFIFOBuffer timed out");
        throw new FileNotFoundException("LoggingFIFOBuffer timed out");
    }

    public static String collectLogFile(Context context, String relativeName, int numberOfLines) {
        BoundedLinkedList<String> result = new BoundedLinkedList<>(numberOfLines);
        BufferedReader reader;
        try {
            if (Util.isEmpty(relativeName))
                reader = new BufferedReader(new StringReader(readLoggingBuffer()));
            else if (relativeName.contains("/"))
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(relativeName)));
            else
                reader = new BufferedReader(new InputStreamReader(
                                context.openFileInput(relativeName)));
        } catch (FileNotFoundException e) {
            com.yahoo.mobile.client.crashmanager.utils.Log.warn("log file not found: '%s'", relativeName);
            // Make a reader that returns nothing
            reader = new BufferedReader(
                    new InputStreamReader(new ByteArrayInputStream(new byte[0])));
        }

        try {
            String line = reader.readLine();
            while (line != null) {
                // readLine strips line terminators, so each line gets '\n' back before it is
                // stored.
                result.add(line + '\n');
                line = reader.readLine();
            }
        } catch (IOException e) {
            com.yahoo.mobile.client.crashmanager.utils.Log.exception(e, "in LogFileCollector.collectLogFile");
        } finally {
            // Closes whichever reader was chosen, including the empty fallback.
            Util.safeClose(reader);
        }
        return result.toString();
    }
}

package com.yahoo.mobile.client.share.logging;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.share.apps.ApplicationCore;
import com.yahoo.mobile.client.share.storage.FileStorage;
import com.yahoo.mobile.client.share.util.FileHelper;
import com.yahoo.mobile.client.share.util.Util;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Debugging helpers for copying databases and collecting log contents.
 */
public class DebugHelperBase {

    protected static final String TAG = "DebugHelper";

    /**
     * Copies an internal database to the given directory for external debugging.
     */
    @SuppressFBWarnings(
            justification = "Stream closure is handled bu writeStreamTo",
            value = "OBL_UNSATISFIED_OBLIGATION_EXCEPTION_EDGE"
    )
    public static void copyDatabase(final Context context,
                                    final String DBName,
                                    final String DBPath) {
        // Returns without copying; getDatabasePath would otherwise throw on a null context.
        if (context == null) {
            Log.e(TAG, "Context is null in copyDatabase");
            return;
        }

        File DBFile = context.getDatabasePath(DBName);
        try {
            // Setup temporary input streams
            FileInputStream fis = new FileInputStream(DBFile);

            // Setup temporary output streams
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(new File(DBPath + "/" + DBName));
            } catch (FileNotFoundException e) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                    // Ignore any exception
                }
                throw e;
            }
            // The trailing true hands both streams to writeStreamTo to close, as the suppression
            // above states.
            FileHelper.writeStreamTo(fis, fos, true);
        } catch (FileNotFoundException e) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Error copying DB to debug path.", e);
            }
        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Error copying DB to debug path.", e);
            }
        }
    }

    /**
     * Copies latest logs from the crash file
     * to the memory buffer/cat buffer
     *
     * @param context application context
     * @return Concatenated memory buffer and crash file
     * contents
     */
    public static String getLogsFromMemoryBuffer(final ApplicationCore context) {
        // A null result means no context, unlike an empty or null buffer with a valid context.
        if (context == null) {
            Log.e(TAG, "Context is null in getLogsFromMemoryBuffer");
            return null;
        }

        // raw exception trace
        String crashFileLogs = null;

        String memBufferContents = null;
        LoggingFIFOBuffer logBuffer = Log.getLogBuffer();

        if (logBuffer != null) {
            // get the contents of the circular log file
            memBufferContents = logBuffer.readLogs();
        }

        // Attempt to read any raw stack trace information from disk
        final File crashFile = new File(Log.getLogFileDirectory()
                .getAbsolutePath() + File.separatorChar + context.getPackageName() + Log
                .LOG_FILE_EXTENSION);

        // The crash file is named after the package, e.g. "com.example.app.log" inside the log
        // directory.
        if (crashFile.exists()) {
            final long sixtyMinutesInMillis = TimeUnit.MINUTES.toMillis(60);
            long lastModifiedTime = crashFile.lastModified();
            long currentTime = System.currentTimeMillis();
            // A clock set backwards makes this negative, which still passes the 60 minute check
            // below.
            long timeSinceLastModified = currentTime - lastModifiedTime;
            // Only use the crash file if it was modified within the past 60 minutes
            if (timeSinceLastModified < sixtyMinutesInMillis) {
                // Set to an empty string so the concatenation below never writes the word "null".
                if (memBufferContents == null) {
                    memBufferContents = "";
                }
                try {
                    final InputStream inputStream = new FileInputStream(crashFile);
                    crashFileLogs = FileHelper.readStreamAsUtf8String(inputStream, true);
                } catch (FileNotFoundException e) {
                    if (Log.sLogLevel <= Log.ERROR) {
                        Log.e(TAG, "Could Not Find Crash  File", e);
                    }
                } catch (IOException e) {
                    if (Log.sLogLevel <= Log.ERROR) {
                        Log.e(TAG, "Error Reading Crash File Contents", e);
                    }
                }

                // If we actually found a crash log line and appended it to
                // the string contents
                if (crashFileLogs != null) {
                    // Crash file text comes first, then the separator, then the in-memory buffer.
                    memBufferContents = crashFileLogs + "-------------End of Crash. "
                            + "Log Buffer Contents-------------" + memBufferContents;
                }
            }
        }
        return memBufferContents;
    }

    /**
     * Returns the filtered logcat contents.
     *
     * @param filterPattern Compiled regex pattern used to filter contents
     *                      of logcat
     * @return Filtered Log Info
     */
    public static String getFilteredLogString(Pattern filterPattern) {

        // "-d" dumps the current logcat and exits, so the read loops below end; "threadtime" adds
        // time and thread ids.
        String[] command = new String[4];
        command[0] = "logcat";
        command[1] = "-d";
        command[2] = "-v";
        command[3] = "threadtime";

        BufferedReader bufferedReader = null;
        try {
            StringBuilder logContents = new StringBuilder();
            String logLine = null;
            Process logProcess = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(logProcess.getInputStream(),
                    Charset.defaultCharset()));

            logContents.append("Log snapshot saved on " + new Date().toString() + "\n");
            logContents.append("--stdin--\n");
            while ((logLine = bufferedReader.readLine()) != null) {

                // If the user provided a filter pattern
                Matcher m = null;
                // With a pattern, a line is kept only when the whole line matches, because
                // matches() is used rather than find().
                if (filterPattern != null) {
                    // Run the regular expression on the line of the log.
                    m = filterPattern.matcher(logLine);
                }

                // If there was no regex given or now there is a match
                // proceed with outputting the log line.
                if (m == null || m.matches()) {
                    logContents.append(logLine);
                    logContents.append("\n");
                }
            }

            // stdout is read fully before stderr; a process that fills its stderr pipe first can
            // block this loop.
            bufferedReader.close();
            bufferedReader = new BufferedReader(new InputStreamReader
                    (logProcess.getErrorStream(), Charset.defaultCharset()));
            logContents.append("--stderr--\n");
            while ((logLine = bufferedReader.readLine()) != null) {
                logContents.append(logLine);
                logContents.append("\n");
            }
            return logContents.toString();

        } catch (IOException e) {
            if (Log.sLogLevel <= Log.ERROR) {
                Log.e(TAG, "Error getting filtered log string.", e);
            }
            // On failure an empty string is returned, never null.
            return "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                    // Ignore any exception
                }
            }
        }
    }

    /**
     * Returns the contents of Android Logcat
     *
     * @return Logcat contents
     */

    public static String getLogString() {
        return getFilteredLogString(null);
    }

    /**
     * Returns the file path to the directory where debug information
     * is stored.
     *
     * @return An absolute path, with no trailing slash.
     */
    @Nullable
    public static String getDebugFilePath(@NonNull Context context) {
        // Kept despite @NonNull because callers may still pass null.
        if (context == null) {
            Log.e(TAG, "Context is null in getDebugFilePath");
            return null;
        }

        File debugFilePath = new File(FileStorage.getYahooAppDataFolder(context), "Debug");
        // If the directory cannot be created, then punt, and just use
        // the external path provided by android.
        if (debugFilePath.exists() || debugFilePath.mkdirs()) {
            return debugFilePath.toString();
        } else {
            File externalFilesPath = context.getExternalFilesDir(null);
            if (externalFilesPath != null) {
                return externalFilesPath.getPath();
            } else {
                return null;
            }
        }
    }

    /**
     * Copies latest logs from the crash file
     * to the memory buffer/cat buffer
     *
     * @param applicationCore application context
     * @return Concatenated memory buffer and crash file contents
     */
    public static byte[] getLogBytesFromMemoryBuffer(final ApplicationCore applicationCore) {
        if (applicationCore == null) {
            Log.e(TAG, "Context is null in getLogBytesFromMemoryBuffer");
            return null;
        }

        // raw exception trace
        byte[] crashFileLogBytes = null;

        byte[] memoryBufferContentBytes = null;
        LoggingFIFOBuffer logBuffer = Log.getLogBuffer();

        if (logBuffer != null) {
            // get the contents of the circular log file
            memoryBufferContentBytes = logBuffer.readLogBytes();
        }

        // Attempt to read any raw stack trace information from disk
        final File crashFile =
                new File(Log.getLogFileDirectory().getAbsolutePath() + File.separatorChar
                        + applicationCore.getPackageName() + Log.LOG_FILE_EXTENSION);

        if (crashFile.exists()) {
            final long sixtyMinutesInMillis = TimeUnit.MINUTES.toMillis(60);
            long lastModifiedTime = crashFile.lastModified();
            long currentTime = System.currentTimeMillis();
            long timeSinceLastModified = currentTime - lastModifiedTime;
            // Only use the crash file if it was modified within the past 60 minutes
            if (timeSinceLastModified < sixtyMinutesInMillis) {
                // Unlike the string version, the crash file is read only when the memory buffer
                // has content.
                if (memoryBufferContentBytes != null) {
                    try {
                        final InputStream inputStream = new FileInputStream(crashFile);
                        // available() is used as the size hint for the whole file.
                        crashFileLogBytes = FileHelper.readStreamAsByteArray(inputStream,
                                inputStream.available(), true);

                        // Append crash logs and buffer logs
                        if (!Util.isEmpty(crashFileLogBytes)) {

                            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                            byteBuffer.write(crashFileLogBytes);
                            byteBuffer.write(memoryBufferContentBytes);

                            memoryBufferContentBytes = byteBuffer.toByteArray();
                        }
                    } catch (IOException e) {
                        if (Log.sLogLevel <= Log.ERROR) {
                            Log.e(TAG, "Error Reading Crash File Contents", e);
                        }
                        // A failed read yields no log bytes.
                        memoryBufferContentBytes = null;
                    }
                }
            }
        }
        return memoryBufferContentBytes;
    }

}

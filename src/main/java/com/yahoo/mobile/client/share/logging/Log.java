package com.yahoo.mobile.client.share.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.yahoo.mobile.client.android.libs.yapps.R;
import com.yahoo.mobile.client.share.util.ThreadPoolExecutorSingleton;
import com.yahoo.mobile.client.share.util.Util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Logging class for android. Leverages the standard
 * android logging functionality and adds other features and
 * functions not provided in the SDK.
 */
public class Log {
    /**
     * Priority constant for the println method; use Log.d.
     */
    public static final int DEBUG = android.util.Log.DEBUG;
    /**
     * Priority constant for the println method; use Log.e.
     */
    public static final int ERROR = android.util.Log.ERROR;
    /**
     * Priority constant for the println method.
     */
    public static final int INFO = android.util.Log.INFO;
    /**
     * Priority constant for the println method;
     * use Log.v.
     */
    public static final int VERBOSE = android.util.Log.VERBOSE;
    /**
     * Priority constant for the println method; use
     * Log.w.
     */
    public static final int WARN = android.util.Log.WARN;

    /**
     * Priority constant for the println method.
     */
    public static final int ASSERT = android.util.Log.ASSERT;
    /**
     * Lower than VERBOSE, so setting sLogLevel to ALL lets every level through.
     */
    public static final int ALL = 0;
    public static Context context = null;
    public static final String PREFS_ID_DEBUG_LOGS = "pref_DebugLogs";
    public static final SharedPreferences.OnSharedPreferenceChangeListener
            preferenceChangeListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {

                @Override
                public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences,
                                                      final String key) {

                    // Only the debug-logs key changes the level; other preference changes are
                    // ignored.
                    if (!Util.isEmpty(key) && PREFS_ID_DEBUG_LOGS.equals(key) && sharedPreferences !=
                            null) {
                        updateLogLevel(sharedPreferences);
                        if (sLogLevel <= DEBUG) {
                            d("Log", "NEW LOG LEVEL = " + sLogLevel);
                        }
                    }
                }
            };
    /**
     * Used as both the file-handler byte limit and the initial FIFO buffer size when no resources
     * are available.
     */
    public static int maxFileSize = 250000;
    /**
     * Messages at or above this priority are logged; Android priorities rise from VERBOSE to
     * ASSERT.
     */
    public static int sLogLevel = WARN;
    public static boolean threadInfoEnabled = false;

    /**
     * Keeps an existing directory, so only the first non-null context sets it.
     */
    public static void initFileLogging(final Context inContext) {
        // Log File Location
        if (inContext != null) {
            if (logFileDirectory == null) {
                logFileDirectory = inContext.getFilesDir();
            }
        }
    }
    public static final Object lock = new Object();
    public static LoggingFIFOBuffer logBuffer;
    public static String logFileBaseName = "com.yahoo.yapps.log";
    public static final String LOG_FILE_EXTENSION = ".log";
    public static File logFileDirectory;
    public static boolean fileLoggingEnabled = false;
    public static volatile FileHandler fileHandler;

    /**
     * Does not check sLogLevel itself; the level wrappers do, while wtf and println call it
     * directly.
     */
    public static int logInternal(final int priority, final String tag, final String msg) {
        // Report to LoggingFIFOBuffer
        if (Log.logBuffer != null) {
            // The FIFO buffer gets the raw message without thread info, before any level is
            // applied.
            Log.logBuffer.addLogRecord(System.currentTimeMillis(), levelToChar(priority), tag, msg);
        }

        // Create a string builder the right size.
        int capacity = 20 + msg.length();
        final StringBuilder logMessage = new StringBuilder(capacity);
        // See if we should add thread info to the log message.
        if (threadInfoEnabled) {
            logMessage.append(Thread.currentThread().getId());
            logMessage.append(',');
            logMessage.append(Thread.currentThread().getName());
            logMessage.append(' ');
        }
        logMessage.append(msg);

        if (Log.fileLoggingEnabled && Log.logFileDirectory != null) {
            // Under the lock, the handler is created once and records from different threads are
            // written one at a time.
            synchronized (lock) {
                if (Log.fileHandler == null) {
                    try {
                        // Log File Rotation
                        String filePath = Log.logFileDirectory.getAbsolutePath() +
                                File.separatorChar + Log.logFileBaseName + Log.LOG_FILE_EXTENSION;

                        // One file with a size limit and append set to true, so a restart keeps
                        // adding to the same file.
                        Log.fileHandler = new FileHandler(filePath, Log.maxFileSize, 1, true);

                        Log.fileHandler.setLevel(Level.ALL);

                        Log.fileHandler.setFormatter(new LogTimestampFormatter());
                    } catch (IOException e) {
                        // Treat the lock file as stale and delete it.
                        String fileLockPath = new StringBuilder(Log.logFileDirectory
                                .getAbsolutePath()).append(File.separatorChar).append(Log
                                .logFileBaseName).append(Log.LOG_FILE_EXTENSION).append(".lck").toString();
                        final File stale = new File(fileLockPath);
                        // The handler stays null, so the next call tries to open the file again
                        // now that the lock file is gone.
                        stale.delete();
                        Log.fileHandler = null;
                    }
                }

                if (Log.fileHandler != null) {
                    Log.fileHandler.publish(new LogRecord(Level.ALL, (levelToChar(priority) +
                            "/") + tag + ": " + msg));
                    // Flushed on every record so the file is current if the process dies next.
                    Log.fileHandler.flush();
                }
            }
        }

        switch (priority) {
            case android.util.Log.VERBOSE:
                return android.util.Log.v(tag, logMessage.toString());
            case android.util.Log.DEBUG:
                return android.util.Log.d(tag, logMessage.toString());
            case android.util.Log.INFO:
                return android.util.Log.i(tag, logMessage.toString());
            case android.util.Log.WARN:
                return android.util.Log.w(tag, logMessage.toString());
            case android.util.Log.ERROR:
                return android.util.Log.e(tag, logMessage.toString());
            // ASSERT and unknown priorities go through println, which still writes them to logcat.
            default:
                return android.util.Log.println(priority, tag, logMessage.toString());
        }
    }

    /**
     * Compile a log string out of an array of items
     *
     * @param args list of items that could be stringified (uses
     *             toString methods)
     */
    public static String formatArgs(final Object[] args) {
        // Create a set of temporary log string buffers.
        StringBuilder logMessage = new StringBuilder();
        // Add the message if included.
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                // Items are joined with no separator; null items print as "null".
                logMessage.append(args[i] != null ? args[i].toString() : "null");
            }
        }
        return logMessage.toString();
    }

    /**
     * Convert priority integers into a single char
     *
     * @param priority The priority to convert.
     * @return The char for the priority, or 'N' if unknown.
     */
    public static char levelToChar(final int priority) {
        // ASSERT has no letter of its own and maps to 'N'.
        switch (priority) {
            case android.util.Log.VERBOSE:
                return 'V';
            case android.util.Log.ERROR:
                return 'E';
            case android.util.Log.WARN:
                return 'W';
            case android.util.Log.DEBUG:
                return 'D';
            case android.util.Log.INFO:
                return 'I';
            default:
                return 'N';
        }

    }

    /**
     * Send an {@link #ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(final String tag, final String msg) {
        if (sLogLevel <= ERROR) {
            Log.logInternal(ERROR, tag, msg);
        }
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void i(final String tag, final String msg) {
        if (sLogLevel <= INFO) {
            Log.logInternal(INFO, tag, msg);
        }
    }

    /**
     * Checks to see whether or not a log for the specified tag is loggable at the specified level.
     *
     * @param tag   The tag to check.
     * @param level The level to check.
     * @return Whether or not that this is allowed to be logged.
     */
    public static boolean isLoggable(final String tag, final int level) {
        return android.util.Log.isLoggable(tag, level);
    }

    /**
     * Convert an exception to a string.
     */
    public static String getStackTraceString(final Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * Low-level logging method.
     */
    public static int println(final int priority, final String tag, final String msg) {
        return logInternal(priority, tag, msg);
    }

    /**
     * Concatenates the given items and logs the result.
     *
     * @param level  Represented in the Log class as DEBUG, ERROR, etc...
     * @param tag    User defined tag for easier lookup in logs
     * @param format The items that will be concatenated
     * @return The result of the underlying android logging call
     */
    @Deprecated
    public static int println(final int level,
                              final String tag,
                              final Object... format) {
        return println(level, tag, formatArgs(format));
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  An exception to log
     */
    public static void w(final String tag, final Throwable tr) {
        if (sLogLevel <= WARN) {
            final String warnString = Log.getStackTraceString(tr);
            Log.w(tag, warnString);
        }
    }

    /**
     * Logs the thread name with the message. Thread name is at the very beginning of the log
     * message.
     */
    public static void showThreadInfo(boolean arg) {
        Log.threadInfoEnabled = arg;
    }



    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void w(final String tag, final String msg) {
        if (sLogLevel <= WARN) {
            Log.logInternal(WARN, tag, msg);
        }
    }

    /**
     * Report a condition that should never happen. Always logged at
     * {@link #ERROR} priority, regardless of the current log level.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  An exception to log
     */
    public static void wtf(final String tag, final Throwable tr) {
        Log.wtf(tag, Log.getStackTraceString(tr));
    }

    /**
     * Report a condition that should never happen. Always logged at
     * {@link #ERROR} priority, regardless of the current log level.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void wtf(final String tag, final String msg) {
        // Ignores sLogLevel, so wtf messages are written even when the level is set above ERROR.
        Log.logInternal(ERROR, tag, msg);
    }

    /**
     * Report a condition that should never happen, together with an exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void wtf(final String tag, final String msg, final Throwable tr) {
        Log.wtf(tag, msg + "\n" + Log.getStackTraceString(tr));
    }
    /**
     * Currently used for crash reporters to grab the latest
     * circular log buffer contents
     *
     * @return LoggingFIFOBuffer representing contents of
     * the debugging logs to be cached in memory
     */
    public static LoggingFIFOBuffer getLogBuffer() {
        return logBuffer;
    }
    /**
     * Returns a reference to the log file directory.
     *
     * @return Reference to log file directory
     */
    public static File getLogFileDirectory() {
        return logFileDirectory;
    }

    /**
     * Send a {@link #WARN} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void w(final String tag, final String msg, final Throwable tr) {
        if (sLogLevel <= WARN) {
            final String warnString = msg + "\n" + Log.getStackTraceString(tr);
            Log.w(tag, warnString);
        }
    }

    /**
     * Send an {@link #INFO} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  An exception to log
     */
    public static void i(final String tag, final Throwable tr) {
        if (sLogLevel <= INFO) {
            final String infoString = Log.getStackTraceString(tr);
            Log.i(tag, infoString);
        }
    }

    /**
     * Send an {@link #INFO} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void i(final String tag, final String msg, final Throwable tr) {
        if (sLogLevel <= INFO) {
            final String infoString = msg + "\n" + Log.getStackTraceString(tr);
            Log.i(tag, infoString);
        }
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  An exception to log
     */
    public static void d(final String tag, final Throwable tr) {
        if (sLogLevel <= DEBUG) {
            final String infoString = Log.getStackTraceString(tr);
            Log.d(tag, infoString);
        }
    }

    /**
     * Send a {@link #DEBUG} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void d(final String tag, final String msg, final Throwable tr) {
        if (sLogLevel <= DEBUG) {
            final String infoString = msg + "\n" + Log.getStackTraceString(tr);
            Log.d(tag, infoString);
        }
    }

    /**
     * Send an {@link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  An exception to log
     */
    public static void e(final String tag, final Throwable tr) {
        if (sLogLevel <= ERROR) {
            final String infoString = Log.getStackTraceString(tr);
            Log.e(tag, infoString);
        }
    }

    /**
     * Send an {@link #ERROR} log message and log the exception.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void e(final String tag, final String msg, final Throwable tr) {
        if (sLogLevel <= ERROR) {
            final String infoString = msg + "\n" + Log.getStackTraceString(tr);
            Log.e(tag, infoString);
        }
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param tr  An exception to log
     */
    public static void v(final String tag, final Throwable tr) {
        if (sLogLevel <= VERBOSE) {
            final String infoString = Log.getStackTraceString(tr);
            Log.v(tag, infoString);
        }
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr  An exception to log
     */
    public static void v(final String tag, final String msg, final Throwable tr) {
        if (sLogLevel <= VERBOSE) {
            final String infoString = msg + "\n" + Log.getStackTraceString(tr);
            Log.v(tag, infoString);
        }
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void v(final String tag, final String msg) {
        if (sLogLevel <= VERBOSE) {
            Log.logInternal(VERBOSE, tag, msg);
        }
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void d(final String tag, final String msg) {
        if (sLogLevel <= DEBUG) {
            Log.logInternal(DEBUG, tag, msg);
        }
    }

    /**
     * Compile a log string out of an array of items
     *
     * @param format The message you would like logged.
     */
    @Deprecated
    public static void d(final String tag, final Object... format) {
        if (sLogLevel <= DEBUG) {
            Log.d(tag, formatArgs(format));
        }
    }

    /**
     * Compile a log string out of an array of items
     * and send it as an {@link #ERROR} log message.
     */
    @Deprecated
    public static void e(final String tag,
                         final Object... format) {
        if (sLogLevel <= ERROR) {
            Log.e(tag, formatArgs(format));
        }
    }

    /**
     * Send an {@link #INFO} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies
     *               the class or activity where the log call occurs.
     * @param format The items you would like logged.
     */
    @Deprecated
    public static void i(final String tag, final Object... format) {
        if (sLogLevel <= INFO) {
            Log.i(tag, formatArgs(format));
        }
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies
     *               the class or activity where the log call occurs.
     * @param format The items you would like logged.
     */
    @Deprecated
    public static void v(final String tag, final Object... format) {
        if (sLogLevel <= VERBOSE) {
            Log.v(tag, formatArgs(format));
        }
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag    Used to identify the source of a log message.  It usually identifies
     *               the class or activity where the log call occurs.
     * @param format The items you would like logged.
     */
    @Deprecated
    public static void w(final String tag, final Object... format) {
        if (sLogLevel <= WARN) {
            Log.w(tag, formatArgs(format));
        }
    }

    /**
     * Send a {@link #WARN} log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param tr   An exception to log
     * @param args Items concatenated into the message.
     */
    @Deprecated
    public static void w(final String tag,
                         final Throwable tr,
                         final Object... args) {
        if (sLogLevel <= WARN) {
            Log.w(tag, formatArgs(args), tr);
        }
    }

    /**
     * Send a {@link #DEBUG} log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param tr   An exception to log
     * @param args Items concatenated into the message.
     */
    @Deprecated
    public static void d(final String tag,
                         final Throwable tr,
                         final Object... args) {
        if (sLogLevel <= DEBUG) {
            Log.d(tag, formatArgs(args), tr);
        }
    }

    /**
     * Send a {@link #ERROR} log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param tr   An exception to log
     * @param args Items concatenated into the message.
     */
    @Deprecated
    public static void e(final String tag,
                         final Throwable tr,
                         final Object... args) {
        if (sLogLevel <= ERROR) {
            Log.e(tag, formatArgs(args), tr);
        }
    }

    /**
     * Send a {@link #INFO} log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param tr   An exception to log
     * @param args Items concatenated into the message.
     */
    @Deprecated
    public static void i(final String tag,
                         final Throwable tr,
                         final Object... args) {
        if (sLogLevel <= INFO) {
            Log.i(tag, formatArgs(args), tr);
        }
    }

    /**
     * Send a {@link #VERBOSE} log message.
     *
     * @param tag  Used to identify the source of a log message.  It usually identifies
     *             the class or activity where the log call occurs.
     * @param tr   An exception to log
     * @param args Items concatenated into the message.
     */
    @Deprecated
    public static void v(final String tag,
                         final Throwable tr,
                         final Object... args) {
        if (sLogLevel <= VERBOSE) {
            Log.v(tag, formatArgs(args), tr);
        }
    }


    /**
     * Should be the first thing called by the application to setup the
     * logging properties.
     */
    public static void Initialize(Context context) {
        // The log file base name becomes the package name, the same name DebugHelperBase reads
        // back as the crash file.
        Log.logFileBaseName = context.getApplicationContext().getPackageName();
        Log.context = context.getApplicationContext();
        // Get user setting for level of logs to keep.
        Resources res = Log.context.getResources();

        if (res != null) {
            // The buffer size and the file size limit share the same resource value.
            Log.logBuffer = new LoggingFIFOBuffer(res.getInteger(R.integer.LOG_FILE_MAX_SIZE));
            // Set the log level from the value in the configuration file.
            sLogLevel = res.getInteger(R.integer.DEBUG_LEVEL);
            // Use file logging, on or off can be set in the configuration files
            // for different flavors of applications.
            fileLoggingEnabled = res.getBoolean(R.bool.FILE_LOGGING_ENABLED);
            // Get the maximum log file size from configuration file.
            maxFileSize = res.getInteger(R.integer.LOG_FILE_MAX_SIZE);
        } else {
            Log.logBuffer = new LoggingFIFOBuffer(Log.maxFileSize);
            // With no resources, only errors are logged and file logging keeps its default
            // setting.
            sLogLevel = Log.ERROR;
        }

        // Register for preference changes on a background task
        ThreadPoolExecutorSingleton.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs later on a pool thread, so a stored debug preference can override the level
                // set above afterwards.
                SharedPreferences sharedPreferences = Log.context.getSharedPreferences(
                        Util.getSharedPrefsId(Log.context), Context.MODE_PRIVATE);

                if (sharedPreferences != null) {
                    sharedPreferences.registerOnSharedPreferenceChangeListener(
                            preferenceChangeListener);
                    updateLogLevel(sharedPreferences);
                }
            }
        });

        // Taken before replacing it so the new handler can hand the crash on.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread
                .getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                String tag = thread.getName() + "-" + thread.getId();
                // Logged through wtf so the crash is recorded whatever the log level.
                Log.wtf(tag, "UNCAUGHT EXCEPTION", ex);

                // If no default handler existed before, this throws NullPointerException from
                // inside the crash handler.
                defaultHandler.uncaughtException(thread, ex);
            }
        });

        if (Log.sLogLevel <= Log.DEBUG) {
            Log.d("Log", "Initialize: sLogLevel=" + sLogLevel);
        }
    }

    public static int getLogLevel() {
        return sLogLevel;
    }

    public static void setLogLevel(final int inLevel) {
        sLogLevel = inLevel;
    }

    public static void updateLogLevel(final SharedPreferences sharedPreferences) {
        // The preference is stored as the string "true" or "false"; a missing key counts as false.
        Boolean isChecked = Boolean.valueOf(sharedPreferences.getString(PREFS_ID_DEBUG_LOGS,
                Boolean.toString
                (false)));

        // Turning debug logs on forces DEBUG; turning them off restores the configured level.
        if (isChecked) {
            sLogLevel = DEBUG;
        } else {
            // Get user setting for level of logs to keep.
            Resources res = context.getResources();
            if (res != null) {
                // Set the log level from the value in the configuration file.
                sLogLevel = res.getInteger(R.integer.DEBUG_LEVEL);
            }
        }
    }

    public static class LogTimestampFormatter extends Formatter {

        /**
         * SimpleDateFormat is not thread-safe; this depends on the handler being used only under
         * Log.lock.
         */
        public final SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z");

        /**
         * @param record The log record to format
         * @return The formatted log line
         */
        @Override
        public String format(final LogRecord record) {
            StringBuilder builder = new StringBuilder(50);

            // Output looks like "[12]3 Mar 2021 14:05:09 +0000:E/Tag: message" followed by a
            // newline.
            builder.append('[').append(record.getThreadID()).append(']');
            builder.append(dateFormat.format(new Date(record.getMillis())));
            builder.append(':').append(record.getMessage()).append('\n');

            return builder.toString();
        }
    }
}

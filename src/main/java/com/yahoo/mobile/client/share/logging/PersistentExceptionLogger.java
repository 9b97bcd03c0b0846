package com.yahoo.mobile.client.share.logging;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.share.util.NamedThreadFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Persists exceptions to files in the app's files directory.
 * <p></p>
 * Writing and reading happen asynchronously on a single background thread, so that
 * calling threads do not have to block on File IO.
 *
 */
public class PersistentExceptionLogger {

    private static final String TAG = "PersistentExceptionLogger";

    /**
     * Called on the executor thread, not on the caller's thread.
     */
    public interface IReadFileListener {
        void onContentRead(String content);
    }

    public Context context;
    public ExecutorService executor;

    // volatile variable ensures that the instance variable
    // is correctly handled across multiple threads
    public static volatile PersistentExceptionLogger instance;


    // Double-checked locking
    public static PersistentExceptionLogger getInstance(Context context) {
        // The first check skips the lock once the instance exists. The volatile field makes a
        // fully built instance visible to other threads.
        if (instance == null) {
            synchronized (PersistentExceptionLogger.class) {
                if (instance == null) {
                    PersistentExceptionLogger logger = new PersistentExceptionLogger();
                    logger.executor = Executors.newSingleThreadExecutor(
                            new NamedThreadFactory("PersistentExceptionLogger_serial_threadpool"));
                    // Keeps the application context so the singleton does not hold on to the
                    // caller's context.
                    logger.context = context.getApplicationContext();
                    instance = logger;
                }
            }
        }

        return instance;
    }


    /**
     * Read exception from file async. The file is deleted after reading it.
     * @param fileName Name of the file whose content should be wiped after reading it.
     * @param callback the callback for client's code to handle the content; receives null if there is no file
     */
    public void readExceptionFromFile(@NonNull final String fileName,
                                      @NonNull final IReadFileListener callback) {
        // The single-thread executor runs reads and writes in the order they were submitted, so a
        // read queued after a write sees the written file.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();

                File file = new File(context.getFilesDir(), fileName);
                if (!file.exists()) {
                    Log.e(TAG, "readExceptionFromFile : no file to report or already reported");
                    callback.onContentRead(null);
                    return;
                }

                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line).append("\n");
                    }

                } catch (IOException e) {
                    Log.e(TAG, "readExceptionFromFile : error reading the reader", e);
                } finally {
                    // The file is deleted only when the reader was opened and closed without
                    // error. If the FileReader cannot be opened, the file stays, and the callback
                    // gets an empty string.
                    if (reader != null) {
                        try {
                            reader.close();
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "readExceptionFromFile : error closing the reader", e);
                        }
                    }
                }

                callback.onContentRead(builder.toString());
            }
        });
    }

    /**
     * Write exception to file async, replacing any previous content.
     *
     * @param fileName the file to write to
     * @param exception the exception to write
     */
    public void writeExceptionToFile(@NonNull final String fileName,
                                    @NonNull final Exception exception) {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(context.getFilesDir(), fileName);
                Writer writer = null;
                try {
                    // Passing false truncates the file, so only the latest exception is kept.
                    writer = new FileWriter(file, false);
                    PrintWriter printWriter = new PrintWriter(writer);
                    exception.printStackTrace(printWriter);
                } catch (IOException e) {
                    Log.e(TAG, "writeExceptionToFile : error writing stack trace to file", e);
                } finally {
                    // Flushing the FileWriter pushes out what the PrintWriter wrote, because the
                    // PrintWriter itself is never closed.
                    if (writer != null) {
                        try {
                            try {
                                writer.flush();
                            } finally {
                                writer.close();
                            }
                        } catch (IOException e) {
                            Log.e(TAG, "writeExceptionToFile : error closing the writer", e);
                        }
                    }
                }
            }
        });
    }
}

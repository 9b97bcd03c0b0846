package com.yahoo.uda.yi13n.impl;

import android.content.Context;

import com.yahoo.actorkit.QueueBase;
import com.yahoo.uda.yi13n.PageParams;
import com.yahoo.uda.yi13n.internal.Callback;
import com.yahoo.uda.yi13n.internal.Observer;
import com.yahoo.uda.yi13n.internal.Utils;
import com.yahoo.uda.yi13n.internal.VNodeData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Reads and writes the yi13n files and reports written files as VNodeData.
 * VNode is representation of view
 */
public class VNodeDataProvider extends ProviderBase implements Observer.onFileChanged {
    public static final String TAG = VNodeDataProvider.class.getSimpleName();

    /**
     * used to filter logging file name which ends with .YI13N
     */
    public static FilenameFilter sLoggingFileNameFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            // Case-sensitive match on the suffix only, so "a.yi13n" is not listed and any name
            // ending in ".YI13N" is, including ones without a numeric prefix.
            return name.endsWith(".YI13N");
        }
    };

    /**
     * Shared by all providers; only used to draw the stored sampling value.
     */
    public static final Random random = new Random();

    public YI13NFileObserver fileObserver;
    /**
     * Set only inside forceRefresh's queued task, so a second refresh does not start another
     * observer on the same directory.
     */
    public boolean observing = false;
    /**
     * Null means the app's files directory; forceRefresh may replace it with a per-process
     * subdirectory.
     */
    public String repoDir;

    /**
     * Creates a new VNodeDataProvider object.
     * 
     * @param name The name.
     * @param queue The queue.
     * @param config The configuration.
     * @param activityContext The activity context.
     * @param repoDir Full path to the directory where yi13n files are stored.
     */
    public VNodeDataProvider(String name, QueueBase queue, Properties config,
            Context activityContext, String repoDir) {
        super(name, queue, config, activityContext);
        this.repoDir = repoDir;
    }

    /**
     * Returns the new value immediately while the write is queued on the async queue, so a read
     * issued right after may still see the old file.
     */
    public static int generateAndStoreSampling(VNodeDataProvider provider) {
        // Range is 0..99, never 100, although getSamplingValue accepts 100 as a stored value.
        int value = random.nextInt(100);
        provider.writeValueToFile("sampling", Integer.toString(value));
        return value;
    }

    /**
     * Reads the current process name from /proc.
     *
     * @return the process name, or an empty string if it could not be opened
     */
    private String getProcessName() {
        // Stays null if opening the file throws, which the return turns into an empty string.
        StringBuilder builder = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"))) {
            builder = new StringBuilder();
            int read;
            // Stops at the first NUL byte or end of stream; cmdline separates arguments with NULs,
            // so only the process name is kept.
            while ((read = reader.read()) > 0) {
                builder.append((char) read);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Error happened when we try to getProcessName : ", e);
        }
        return builder == null ? "" : builder.toString();
    }

    private String getAppName() {
        String packageName = "";
        try {
            // Reads the package name back through the package manager; any failure yields an empty
            // string, which forceRefresh treats as "not multi-process".
            packageName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).packageName;
        } catch (Exception e) {
            Logger.e(TAG, "Error happened when we try to get app name : ", e);
        }
        return packageName;
    }

    @Override
    public void forceRefresh(final Callback.ForceRefreshCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // The directory is chosen and observed once; later refreshes only run the
                // callback.
                if (!observing) {
                    final String processName = getProcessName();
                    final String packageName = getAppName();
                    if (!Utils.isEmpty(processName) && !Utils.isEmpty(packageName)
                            && !processName.equals(packageName)) { // a multi-process application
                        Logger.d(TAG, "processName and packageName doesn't match. Must be a multi-process application");
                        // each process keeps its files in its own directory
                        repoDir = mContext.getFilesDir().getAbsolutePath() 
                                + File.separator + processName;
                    }

                    File repo;
                    if (repoDir != null) {
                        repo = new File(VNodeDataProvider.this.repoDir);
                    } else {
                        repo = mContext.getFilesDir();
                    }

                    // create the directory if it doesn't exist
                    if (!repo.exists()) {
                        // The result of mkdirs is not checked; if it fails the observer is still
                        // started on the missing path.
                        repo.mkdirs();
                    }
                    Logger.d(TAG, "File repo created" + repo.getAbsolutePath());

                    // Must run after repoDir is settled, since reads, writes and deletes use
                    // repoDir while the observer watches this path.
                    fileObserver = new YI13NFileObserver(repo.getAbsolutePath(), VNodeDataProvider.this);
                    fileObserver.startWatching();
                    observing = true;
                }

                if (callback != null) {
                    // Always reports 0, also when observing had already started.
                    callback.onCompleted(0);
                }
            }
        });
    }

    /**
     * Read out json from a file
     * @param fileName the name of the file 
     * @param callback the callback used for passing out read resule
     */
    public void getJsonFromFile(final String fileName, final Callback.FileContentReadCallback callback) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                FileInputStream is = null;
                JSONObject retJson = null;

                boolean failed = true;
                String msg = "Exception";
                try {
                    // Null repoDir goes through the app's private files directory; otherwise the
                    // name is resolved under repoDir.
                    if (repoDir == null) {
                        is = mContext.openFileInput(fileName);
                    } else {
                        File file = new File(repoDir, fileName);
                        is = new FileInputStream(file);
                    }
                    // available() is taken as the whole file size and a single read is assumed to
                    // fill the buffer.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer, 0, size);
                    is.close();
                    // An empty file gives "" and a JSONException, reported as a failure with a
                    // null JSON.
                    retJson = new JSONObject(new String(buffer, "UTF-8"));
                    failed = false;
                    msg = "";
                } catch (JSONException e) {
                    failed = true;
                    Logger.e(TAG, "JSONException happened when we read json out", e);
                    msg = "JSONException" + e.getMessage();
                } catch (FileNotFoundException e) {
                    failed = true;
                    Logger.e(TAG, "FileNotFoundException happened when we read json out", e);
                    msg = "FileNotFoundException" + e.getMessage();
                } catch (IOException e) {
                    failed = true;
                    Logger.e(TAG, "IOException happened when we read json out",  e);
                    msg = "IOException" + e.getMessage();
                } catch (Exception e) {
                    failed = true;
                    Logger.e(TAG, "Error happened when we read json out", e);
                    msg = "Exception" + e.getMessage();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        failed = true;
                        msg = "Exception during final close";
                    }
                }

                // Caps the logged reason at 40 characters, e.g. a 55-character
                // "FileNotFoundException..." message keeps its first 40.
                if (msg.length() > 40) {
                    msg = msg.substring(0, 40);
                }

                if (callback != null) {
                    if (failed) {
                        // On failure the callback still gets retJson, which is null, since it is
                        // only assigned after a successful parse.
                        callback.onCompleted(-1, retJson);
                    } else {
                        callback.onCompleted(0, retJson);
                    }
                }

                if (failed) {
                    PageParams params = new PageParams();
                    params.addPair("fileName", 
                            Utils.isEmpty(fileName) ? "" : fileName);
                    params.addPair("Exception", msg);
                    // Failures are also sent through the logging pipeline itself, after the
                    // callback has run.
                    YI13NImpl.getInstance().logInternal(
                            "Read file failure", params);
                } else {
                    Logger.d(TAG, "JSON has been read out from file system " + fileName);
                }
            }
        });
    }

    /**
     * Get last sampling value for the app
     *
     * we will get the file from persistent memory
     * if we have it and it is within [0,100]
     *      return the value
     * else
     *      generate a random value between [0,100) save it to persistent memory
     *
     * @return the sampling value for the app
     */
    public int getSamplingValue() {
        final int[] value = new int[1];
        // Blocks the caller until the queued read finishes, so the value can be returned directly.
        runSync(new Runnable() {
            @Override
            public void run() {
                String storedValue = "";

                try {
                    // Always read from the app's files directory, independent of repoDir, matching
                    // where writeValueToFile stores it.
                    try (FileInputStream is = mContext.openFileInput("sampling")) {
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer, 0, size);
                    is.close();
                    storedValue = new String(buffer, "UTF-8");
                    }
                } catch (FileNotFoundException e) {
                    Logger.d(TAG, "Error happened when we try to get value from file. File not found : ", e);
                } catch (IOException e) {
                    Logger.e(TAG, "Error happened when we try to get value from file. IO Error : ", e);
                } catch (Exception e) {
                    Logger.e(TAG, "Error happened when we try to get value from file", e);
                }

                if (Utils.isEmpty(storedValue)) {
                    value[0] = generateAndStoreSampling(VNodeDataProvider.this);
                } else {
                    try {
                        int storedValueInt = Integer.parseInt(storedValue);
                        // Values outside 0..100 are treated as corrupt and replaced by a fresh
                        // draw.
                        if (storedValueInt < 0 || storedValueInt > 100) {
                            value[0] = generateAndStoreSampling(VNodeDataProvider.this);
                        } else {
                            value[0] = storedValueInt;
                        }
                    } catch (Exception e) {
                        // Covers non-numeric content, including trailing whitespace or newlines,
                        // which parseInt rejects.
                        value[0] = generateAndStoreSampling(VNodeDataProvider.this);
                    }
                }
            }
        });
        return value[0];
    }

    /**
     * Get a list of files that has been stored in the persistent memory of the app
     *
     * @return a list of files that has been stored that has .YI13N extension
     */
    public List<String> lsLoggingFiles() {
        final ArrayList<String> list = new ArrayList<String>();
        runSync(new Runnable() {
            @Override
            public void run() {
                File repo;
                if (repoDir != null) {
                    repo = new File(repoDir);
                } else {
                    repo = mContext.getFilesDir();
                }
                // list() returns null when the directory is missing or unreadable; the result is
                // then an empty list.
                String[] list0 = repo.list(sLoggingFileNameFilter);

                if (list0 != null) {
                    for (String li : list0) {
                        list.add(li);
                    }
                }
            }
        });
        return list;
    }

    /**
     * Called from the file observer thread; notifies the observers
     * on the async queue.
     *
     * @param path The filesystem path of the modified file.
     * @param event The type of event.
     */
    @Override
    public void onChanged(final String path, final int event) {
        // Runs on the FileObserver thread; observers are called later on the async queue, not
        // here.
        Logger.d(TAG, "Notification from YI13NFileObserver got");

        runAsync(new Runnable() {
            @Override
            public void run() {
                // path is only the file name relative to the watched directory, as passed by
                // YI13NFileObserver.
                final VNodeData item = new VNodeData(path, event);
                for (Observer.OnDataChangeObserver observer : mObservers) {
                    observer.onReceived(VNodeDataProvider.this, item);
                }
            }
        });
    }

    /**
     * Remove a file from persistent memory from app's directory
     *
     * @param fileName The file name.
     * @return true if success, else false
     */
    public boolean removeFile(final String fileName) {
        final boolean[] ret = new boolean[1];
        runSync(new Runnable() {
            @Override
            public void run() {
                if (repoDir == null) {
                    // deleteFile works only inside the app's private files directory, matching
                    // reads and writes when repoDir is null.
                    ret[0] = mContext.deleteFile(fileName);
                } else {
                    File file = new File(repoDir, fileName);
                    ret[0] = file.delete();
                }
            }
        });

        return ret[0];
    }

    /**
     * Runs in async queue.
     * Write a json file into persistent memory
     *
     * @param name The name of the file to be saved to the persistent storage.
     * @param json The JSON containing the data.
     * @param callback The callback object.
     */
    public void writeJsonToFile(final String name, final JSONObject json, 
            final Callback.FileContentWriteCallback callback) {
        // Null or empty JSON writes nothing and reports success straight away on the caller's
        // thread.
        if (json==null||json.length() == 0 ) {
            if (callback != null) {
                callback.onCompleted(0);
            }
            return;
        }
        runAsync(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                boolean failed = true;
                String msg="Exception";
                try {
                    if (repoDir == null) {
                        fos = mContext.openFileOutput(name, Context.MODE_PRIVATE);
                    } else {
                        File file = new File(repoDir, name); 
                        // FileOutputStream truncates an existing file, so each write replaces the
                        // previous content.
                        fos = new FileOutputStream(file);
                    }
                    fos.write(json.toString().getBytes("UTF-8"));
                    failed = false;
                    msg = "";
                } catch (FileNotFoundException e) {
                    failed = true;
                    msg = "FileNotFoundException";
                    Logger.e(TAG, "FileNotFoundException happened when we write json onto disk", e);
                } catch (IOException e) {
                    failed = true;
                    msg = "IOException";
                    Logger.e(TAG, "IOException happened when we write json onto disk", e);
                } catch (Exception e) {
                    failed = true;
                    msg = "Exception";
                    Logger.e(TAG, "Error happened when we write json onto disk", e);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        failed = true;
                        msg = "Exception during final close";
                    }
                }
                // Logged regardless of whether the write failed.
                Logger.d(TAG, "JSON has been written into file system " + name);
                if (callback != null) {
                    if (failed) {
                        callback.onCompleted(-1);
                    } else {
                        callback.onCompleted(0);
                    }
                }
                if (failed) {
                    PageParams params = new PageParams();
                    params.addPair("fileName", Utils.isEmpty(name) ? "" : name);
                    params.addPair("Exception", msg);
                    YI13NImpl.getInstance().logInternal("Write file failure", params);
                }
            }
        });
    }

    /**
     * Runs in async queue.
     *
     * writes a value to a local file
     *
     * @param name  file name
     * @param value value to be written in file
     */
    public void writeValueToFile(final String name, final String value) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                try {
                    // Always targets the app's private files directory; repoDir is not consulted.
                    try (FileOutputStream fos = mContext.openFileOutput(name, Context.MODE_PRIVATE)) {
                    // If write throws, fos is still closed by the try block.
                    fos.write(value.getBytes("UTF-8"));
                    fos.close();
                    }
                } catch (FileNotFoundException e) {
                    Logger.e(TAG, "Error happened when we try to write value to file. File not found : ", e);
                } catch (IOException e) {
                    Logger.e(TAG, "Error happened when we try to write value to file. IO Error : ", e);
                } catch (Exception e) {
                    Logger.e(TAG, "Error happened when we try to write value to file", e);
                }
            }
        });
    }
}

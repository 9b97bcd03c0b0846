package com.yahoo.mobile.client.android.oldpilot

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import java.io.File
import java.io.RandomAccessFile
import java.util.HashSet

/**
 * Workaround for an Android bug around the WebView data directory lock file on Android P and higher.
 *
 * The workaround flow of this class looks like as below:
 * ### if webview exist in Android P and higher
 * 1. obtain the WebView data directory
 * 2. for the first lock file of the possible ones that exists
 *    2.1 get the process lock of the file
 *        2.1.1 recreate the lock file if it's locking by other process
 */
class AndroidBug558377Workaround(context: Context) {

    companion object {
        private const val EXCLUSIVE_LOCK_FILE = "/webview_data.lock"
        private const val PRIVATE_DATA_DIRECTORY_SUFFIX = "webview"
    }

    init {
        // WebView.setDataDirectorySuffix and Application.getProcessName exist only from API 28, so
        // older releases skip the whole workaround.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // base path to store the WebView data
                val dataDirectoryBasePath = context.applicationContext
                    .getDir(PRIVATE_DATA_DIRECTORY_SUFFIX, Context.MODE_PRIVATE).path
                // lock file paths of different suffixes, depending on the process name
                // which is recorded in the [WebView.setDataDirectorySuffix]
                val lockFilePaths = HashSet<String>()
                // Any failure below is caught and printed, so app start is never aborted by this
                // check.
                val currentProcessName = Application.getProcessName()
                val superAppPackageName = context.packageName
                // A secondary process must set a distinct suffix before any WebView is created in
                // it; the call throws if a WebView already exists in this process.
                if (!TextUtils.equals(superAppPackageName, currentProcessName)) {
                    // An empty process name falls back to the package name, so the suffix is never
                    // empty.
                    val processName = if (TextUtils.isEmpty(currentProcessName)) superAppPackageName else currentProcessName
                    WebView.setDataDirectorySuffix(processName)
                    val subProcessNameSuffix = "_$processName"
                    // With suffix "_p", a base path ending in "app_webview" gives
                    // "app_webview_p/webview_data.lock".
                    lockFilePaths.add(dataDirectoryBasePath + subProcessNameSuffix + EXCLUSIVE_LOCK_FILE)
                } else {
                    // the main process checks both the plain lock file and the suffixed one
                    val subProcessNameSuffix = "_$currentProcessName"
                    // HashSet gives no order, so either candidate may be tried first; only the
                    // first existing file is handled.
                    lockFilePaths.add(dataDirectoryBasePath + EXCLUSIVE_LOCK_FILE)
                    lockFilePaths.add(dataDirectoryBasePath + subProcessNameSuffix + EXCLUSIVE_LOCK_FILE)
                }
                for (lockFilePath in lockFilePaths) {
                    val lockFile = File(lockFilePath)
                    if (lockFile.exists()) {
                        // Only one lock file is checked per start, even if both candidates exist.
                        tryLockOrRecreateFile(lockFile)
                        break
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Create new file only when [deleted] is true and [checkedFile] doesn't exist
     */
    private fun createFile(checkedFile: File, deleted: Boolean) {
        try {
            // Recreating only after a successful delete keeps an undeletable file from being
            // touched again.
            if (deleted && !checkedFile.exists()) {
                checkedFile.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Try to acquired file lock - close immediately if successful, otherwise delete the file
     * and recreate a file with the same path.
     *
     * If locking fails with an exception, the file is deleted and recreated only if it exists.
     */
    private fun tryLockOrRecreateFile(checkedFile: File) {
        try {
            // tryLock returns null when another process holds the lock; that file is deleted and
            // recreated empty so this process can take it.
            RandomAccessFile(checkedFile, "rw").use { randomAccessFile ->
                randomAccessFile.channel.tryLock()?.let { fileLock ->
                    fileLock.close()
                } ?: createFile(checkedFile, checkedFile.delete())
            }
        } catch (e: Exception) {
            // swallow expected exceptions
            e.printStackTrace()
            // When opening or locking throws, the file is still deleted and recreated if it
            // exists; any opened random access file has already been closed by use.
            createFile(checkedFile, deleted = if (checkedFile.exists()) checkedFile.delete() else false)
        }
    }
}

/*
 * Detects a Room database that cannot be opened for writing and deletes its file.
 * checkIfDatabaseCorrupted forces the open; on any exception it records a crash breadcrumb and a
 * log line. deleteDBFile then closes the database and its helper before removing the file.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

private const val TAG = "RoomDatabaseUtils"
fun RoomDatabase.checkIfDatabaseCorrupted(context: Context) {
    try {
        // Reading writableDatabase forces the open, so any failure to open surfaces here.
        openHelper.writableDatabase
    } catch (e: Exception) {
        e.printStackTrace()
        YCrashManager.leaveBreadcrumb("Open database failed! try to delete db file: ${openHelper.databaseName}")
        Log.i(TAG, "Open database failed! try to delete db file: ${openHelper.databaseName}")
        deleteDBFile(context)
    }
}

private fun RoomDatabase.deleteDBFile(context: Context) {
    val databaseName = openHelper.databaseName
    val dbFile =
        context.applicationContext.getDatabasePath(databaseName)
    // Closed before deletion so no open connection still holds the file.
    close()
    openHelper.close()
    if (dbFile.exists()) {
        // deleteDatabase also removes the journal and WAL side files; a file that does not exist
        // is skipped without logging.
        if (!SQLiteDatabase.deleteDatabase(dbFile)) {
            val deleteIssue = "Failed to delete corrupted db file: $databaseName"
            YCrashManager.leaveBreadcrumb(deleteIssue)
            Log.e(TAG, deleteIssue)
        } else {
            val deleteSuccess = "Succeed to delete corrupted db file: $databaseName"
            YCrashManager.leaveBreadcrumb(deleteSuccess)
            Log.d(TAG, deleteSuccess)
        }
    }
}

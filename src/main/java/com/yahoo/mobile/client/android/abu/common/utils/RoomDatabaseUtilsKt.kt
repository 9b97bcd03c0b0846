@file:JvmName("RoomDatabaseUtilsKt")

package com.yahoo.mobile.client.android.abu.common.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.logging.Log

private const val TAG = "RoomDatabaseUtils"

/**
 * Check whether the database can be opened for writing. If opening fails, the database file is
 * deleted.
 */
fun RoomDatabase.checkIfDatabaseCorrupted(context: Context) {
    try {
        openHelper.writableDatabase
    } catch (e: Exception) {
        e.printStackTrace()
        YCrashManager.leaveBreadcrumb("Open database failed! try to delete db file: ${openHelper.databaseName}")
        Log.d(TAG, "Open database failed! try to delete db file: ${openHelper.databaseName}")
        deleteDBFile(context)
    }
}

/**
 * Delete the already created database file. Note that the database instance will be closed before
 * deletion.
 */
private fun RoomDatabase.deleteDBFile(context: Context) {
    val dbName = openHelper.databaseName
    val dbFile = context.applicationContext.getDatabasePath(dbName)
    close()
    openHelper.close()
    if (dbFile.exists()) {
        if (!SQLiteDatabase.deleteDatabase(dbFile)) {
            YCrashManager.leaveBreadcrumb("Failed to delete corrupted db file: $dbName")
            Log.e(TAG, "Failed to delete corrupted db file: $dbName")
        } else {
            YCrashManager.leaveBreadcrumb("Succeed to delete corrupted db file: $dbName")
            Log.d(TAG, "Succeed to delete corrupted db file: $dbName")
        }
    }
}

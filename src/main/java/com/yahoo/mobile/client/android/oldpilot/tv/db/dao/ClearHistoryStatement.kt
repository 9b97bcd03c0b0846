/*
 * A reusable prepared statement that deletes every vodHistory row; clearHistory acquires it and
 * releases it.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class ClearHistoryStatement(
  db: RoomDatabase,
) : SharedSQLiteStatement(db) {
  public override fun createQuery(): String = "DELETE FROM vodHistory"
}

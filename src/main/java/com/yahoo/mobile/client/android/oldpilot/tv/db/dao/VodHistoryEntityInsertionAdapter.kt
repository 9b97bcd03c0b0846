/*
 * Binds a VodHistoryEntity's id and its two Long times to an INSERT OR REPLACE on vodHistory. A
 * new row that clashes on a key replaces the old row entirely.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class VodHistoryEntityInsertionAdapter(
  database: RoomDatabase,
) : EntityInsertionAdapter<VodHistoryEntity>(database) {
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `vodHistory` (`id`,`viewed_time`,`updated_time`) VALUES (?,?,?)"

  public override fun bind(statement: SupportSQLiteStatement, entity: VodHistoryEntity) {
    statement.bindString(1, entity.id)
    statement.bindLong(2, entity.viewedTime)
    statement.bindLong(3, entity.updatedTime)
  }
}

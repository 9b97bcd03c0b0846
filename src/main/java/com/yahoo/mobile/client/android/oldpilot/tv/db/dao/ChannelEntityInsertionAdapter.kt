/*
 * Binds ChannelEntity fields to an INSERT OR REPLACE on the channel table. Room's
 * EntityInsertionAdapter compiles createQuery and then calls bind once for each entity it inserts.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.db.dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class ChannelEntityInsertionAdapter(
  database: RoomDatabase,
) : EntityInsertionAdapter<ChannelEntity>(database) {
  /**
   * OR REPLACE means a row that clashes on a unique or primary key is deleted and the new one
   * inserted, so inserting a known channel again overwrites it.
   */
  public override fun createQuery(): String =
      "INSERT OR REPLACE INTO `channel` (`channelId`,`name`,`dockLogoUrl`,`brandLogo`,`longFormLogo`) VALUES (?,?,?,?,?)"

  /**
   * Positions 1 to 5 follow the column order in createQuery. A nullable field that is null is
   * bound as SQL NULL rather than as a string.
   */
  public override fun bind(statement: SupportSQLiteStatement, entity: ChannelEntity) {
    statement.bindString(1, entity.channelId)
    val name: String? = entity.name
    if (name == null) {
      statement.bindNull(2)
    } else {
      statement.bindString(2, name)
    }
    val dockLogoUrl: String? = entity.dockLogoUrl
    if (dockLogoUrl == null) {
      statement.bindNull(3)
    } else {
      statement.bindString(3, dockLogoUrl)
    }
    val brandLogo: String? = entity.brandLogo
    if (brandLogo == null) {
      statement.bindNull(4)
    } else {
      statement.bindString(4, brandLogo)
    }
    val longFormLogo: String? = entity.longFormLogo
    if (longFormLogo == null) {
      statement.bindNull(5)
    } else {
      statement.bindString(5, longFormLogo)
    }
  }
}

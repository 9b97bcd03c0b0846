/*
 * Loads up to limit followed rows of one type, most recently updated first, and turns each row
 * into a FollowDbItem. Only rows whose isFollowed text is TRUE and whose displayName is set are
 * returned. Column positions are looked up by name once, before any step, and then each step reads
 * one row. The type, follow state and notification frequency are converted through the dao's
 * converter. The finally block closes the statement even if a column is missing or a conversion
 * throws.
 */
package com.valsatec.android.podcast.follow.db

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency

internal class FollowedItemQuery(
    private val dao: FollowDbItemDao_Impl,
    private val type: FollowType,
    private val limit: Int
) : (SQLiteConnection) -> List<FollowDbItem> {
    override fun invoke(connection: SQLiteConnection): List<FollowDbItem> {
        // isFollowed is stored as text, so the filter compares it with the literal TRUE, not with
        // a boolean.
        val _sql: String = "SELECT * FROM FollowDbItem WHERE type=? AND isFollowed=\"TRUE\" AND displayName IS NOT NULL ORDER BY updateTime DESC LIMIT ?"
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, dao.followTypeConverter.fromFollowType(type))
            _argIndex = 2
            // For example, with limit 5 and 8 matching rows, only the 5 rows with the largest
            // updateTime come back.
            _stmt.bindLong(_argIndex, limit.toLong())
            // Each lookup throws if the named column is absent, so a schema that lacks any one of
            // these nine columns fails before a row is read.
            val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
            val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
            val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
            val _columnIndexOfAlias: Int = getColumnIndexOrThrow(_stmt, "alias")
            val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
            val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
            val _columnIndexOfIsFollowed: Int = getColumnIndexOrThrow(_stmt, "isFollowed")
            val _columnIndexOfNotificationFrequency: Int = getColumnIndexOrThrow(_stmt, "notificationFrequency")
            val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
            val _result: MutableList<FollowDbItem> = mutableListOf()
            // step returns false once no row is left, so a query that matches nothing returns an
            // empty list.
            while (_stmt.step()) {
                val _item: FollowDbItem
                val _tmpId: String
                _tmpId = _stmt.getText(_columnIndexOfId)
                val _tmpType: FollowType
                _tmpType = dao.followTypeConverter.toFollowType(_stmt.getText(_columnIndexOfType))
                val _tmpDisplayName: String?
                if (_stmt.isNull(_columnIndexOfDisplayName)) {
                    _tmpDisplayName = null
                } else {
                    _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
                }
                val _tmpAlias: String?
                if (_stmt.isNull(_columnIndexOfAlias)) {
                    _tmpAlias = null
                } else {
                    _tmpAlias = _stmt.getText(_columnIndexOfAlias)
                }
                val _tmpImageUrl: String?
                if (_stmt.isNull(_columnIndexOfImageUrl)) {
                    _tmpImageUrl = null
                } else {
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                }
                val _tmpCount: Int
                // The count is read as a Long and narrowed to Int with toInt.
                _tmpCount = _stmt.getLong(_columnIndexOfCount).toInt()
                val _tmpIsFollowed: FollowState
                // The follow state is stored as text and mapped to FollowState by the same
                // converter the dao uses for writes.
                _tmpIsFollowed = dao.followTypeConverter.toFollowState(_stmt.getText(_columnIndexOfIsFollowed))
                val _tmpNotificationFrequency: NotificationFrequency
                _tmpNotificationFrequency = dao.followTypeConverter.toNotificationFrequency(_stmt.getText(_columnIndexOfNotificationFrequency))
                val _tmpUpdateTime: Long
                _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
                _item =
                    FollowDbItem(_tmpId,_tmpType,_tmpDisplayName,_tmpAlias,_tmpImageUrl,_tmpCount,_tmpIsFollowed,_tmpNotificationFrequency,_tmpUpdateTime)
                _result.add(_item)
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}

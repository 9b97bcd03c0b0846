/*
 * Marks the row matched by id and type as not followed, lowers its count by one and stamps
 * updateTime, all in a single UPDATE that is closed in finally.
 */
package com.valsatec.android.podcast.follow.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.valsatec.android.podcast.follow.model.FollowType

internal class UnfollowUpdate(
    private val dao: FollowDbItemDao_Impl,
    private val id: String,
    private val type: FollowType,
    private val updateTime: Long
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        // MAX(count-1, 0) keeps count from going below zero: a count of 3 becomes 2, a count of 1
        // becomes 0, and a count of 0 stays 0.
        val _stmt: SQLiteStatement = connection.prepare("UPDATE FollowDbItem SET count=MAX(count-1, 0), isFollowed=\"FALSE\", updateTime=? WHERE id=? AND type=?")
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, updateTime)
            _argIndex = 2
            _stmt.bindText(_argIndex, id)
            _argIndex = 3
            _stmt.bindText(_argIndex, dao.followTypeConverter.fromFollowType(type))
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}

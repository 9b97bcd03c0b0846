/*
 * Sets the notification frequency of the one row matched by id and type and stamps it with the
 * given updateTime. It runs a single UPDATE, and the finally block closes the statement.
 */
package com.valsatec.android.podcast.follow.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.valsatec.android.podcast.follow.model.FollowType
import com.valsatec.android.podcast.follow.model.NotificationFrequency

internal class NotificationFrequencyUpdate(
    private val dao: FollowDbItemDao_Impl,
    private val updateTime: Long,
    private val type: FollowType,
    private val id: String,
    private val notificationFrequency: NotificationFrequency
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val _stmt: SQLiteStatement = connection.prepare("UPDATE FollowDbItem SET notificationFrequency=?, updateTime=? WHERE id=? AND type=?")
        try {
            var _argIndex: Int = 1
            // The frequency is stored in the converter's text form.
            _stmt.bindText(_argIndex,dao.followTypeConverter.fromNotificationFrequency(notificationFrequency))
            _argIndex = 2
            // A newer updateTime moves the row toward the front of queries ordered by updateTime
            // DESC, such as FollowedItemQuery.
            _stmt.bindLong(_argIndex, updateTime)
            _argIndex = 3
            _stmt.bindText(_argIndex, id)
            _argIndex = 4
            _stmt.bindText(_argIndex, dao.followTypeConverter.fromFollowType(type))
            // If no row matches both id and type, the UPDATE changes nothing and raises no error.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}

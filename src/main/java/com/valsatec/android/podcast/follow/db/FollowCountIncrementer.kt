/*
 * Callable that, run on a SQLite connection, adds one to a follow row's count, sets isFollowed to
 * the TRUE name and stamps updateTime.
 */
package com.valsatec.android.podcast.follow.db

import androidx.sqlite.SQLiteConnection
import com.valsatec.android.podcast.follow.model.FollowType

class FollowCountIncrementer(
    private val updateTime: Long,
    private val id: String,
    private val dao: FollowDbItemDao_Impl,
    private val type: FollowType
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        // MAX(count, 0) lifts a negative count first: -3 becomes 1, 4 becomes 5; no row matching
        // id and type means no change.
        connection.prepare("UPDATE FollowDbItem SET count=MAX(count, 0)+1, isFollowed=\"TRUE\", updateTime=? WHERE id=? AND type=?").use { result ->
            result.apply {
                bindLong(1, updateTime)
                bindText(2, id)
                bindText(3, dao.followTypeConverter.fromFollowType(type))
                step()
            }
        }
    }
}

/*
 * Runs caller-supplied SQL once after binding each follow type's converted text, in list order, to
 * placeholders starting at index 1, then closes the statement.
 */
package com.valsatec.android.podcast.follow.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.valsatec.android.podcast.follow.model.FollowType

internal class FollowTypesBinder(
    private val dao: FollowDbItemDao_Impl,
    private val sql: String,
    private val types: List<FollowType>
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val _sql: String = sql
        val _stmt: SQLiteStatement = connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            // Each type advances the index by one, so types [PODCAST, CAP_TERM] fill placeholders
            // 1 and 2.
            for (_item: FollowType in types) {
                _stmt.bindText(_argIndex, dao.followTypeConverter.fromFollowType(_item))
                _argIndex++
            }
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}

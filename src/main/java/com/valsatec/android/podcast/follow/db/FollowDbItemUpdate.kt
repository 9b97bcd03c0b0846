/*
 * Updates the display name and image URL of the one row matched by both id and type. It runs a
 * single UPDATE when invoked with a connection, and the finally block closes the statement even if
 * binding or stepping throws.
 */
package com.valsatec.android.podcast.follow.db

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.valsatec.android.podcast.follow.model.FollowType

internal class FollowDbItemUpdate(
    private val dao: FollowDbItemDao_Impl,
    private val displayName: String,
    private val imageUrl: String?,
    private val id: String,
    private val type: FollowType
) : (SQLiteConnection) -> Unit {
    override fun invoke(connection: SQLiteConnection) {
        val _stmt: SQLiteStatement = connection.prepare("UPDATE FollowDbItem SET displayName=?, imageUrl=? WHERE id=? AND type=?")
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, displayName)
            _argIndex = 2
            // A null imageUrl is bound as SQL NULL, which clears any stored image rather than
            // keeping the old one.
            if (imageUrl == null) {
                _stmt.bindNull(_argIndex)
            } else {
                _stmt.bindText(_argIndex, imageUrl)
            }
            _argIndex = 3
            _stmt.bindText(_argIndex, id)
            _argIndex = 4
            // The type is compared as the converter's text form, so only rows stored in that same
            // form are matched.
            _stmt.bindText(_argIndex, dao.followTypeConverter.fromFollowType(type))
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }
}

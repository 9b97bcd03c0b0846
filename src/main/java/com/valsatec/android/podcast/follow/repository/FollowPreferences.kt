/*
 * Records whose follow data is stored by keeping a SHA-256 hash of the user id in private shared
 * preferences, not the raw id; setUserId writes it, isSameUser compares against it and clearUser
 * removes it, with writes going through apply.
 */
package com.valsatec.android.podcast.follow.repository

import android.content.Context
import java.security.MessageDigest

private const val FOLLOW_PREFS_NAME = "pctsdk_prefs_follow"
private const val FOLLOWING_USER_ID_HASH = "user_id_hash"

class FollowPreferences(val context: Context) {
    fun clearUser() {
        context.getSharedPreferences(FOLLOW_PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(FOLLOWING_USER_ID_HASH)
            .apply()
    }

    /**
     * Returns false when no hash is stored, since the null default never equals a computed hash.
     */
    fun isSameUser(userId: String): Boolean {
        return context.getSharedPreferences(FOLLOW_PREFS_NAME, Context.MODE_PRIVATE)
            .getString(FOLLOWING_USER_ID_HASH, null) == hashUserId(userId)
    }

    fun setUserId(userId: String) {
        context.getSharedPreferences(FOLLOW_PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(FOLLOWING_USER_ID_HASH, hashUserId(userId))
            .apply()
    }

    companion object {
        private fun hashUserId(userId: String) = userId
            .toByteArray()
            .let { MessageDigest.getInstance("SHA-256").digest(it) }
            .fold("") { str, it -> str + "%02x".format(it) }
    }
}

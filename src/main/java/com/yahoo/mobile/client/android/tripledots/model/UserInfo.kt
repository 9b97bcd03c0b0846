/*
 * Holds a parcelable user profile and builds it from either of two source user types, filling a
 * fallback avatar URL and an empty nickname when the source lacks them. Online status is derived
 * from the last-access timestamp compared with the current time.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.syvatix.sdk.im.users.LTUserProfile
import com.yahoo.mobile.client.android.tripledots.model.gql.ActivityChannelCounter
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.toEpochTimestamp
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfo(
    val avatar: String? = null,
    val id: String? = null,
    val nickname: String? = null,
    val lastAccessedTs: String? = null,
    val badges: List<String>? = null,
    val activityChannelMsgLimit: Int = -1,
    val activityChannelCounters: List<ActivityChannelCounter>? = null
) : Parcelable {
    companion object {

        private const val FALLBACK_PROFILE_IMG_URL = "https://static.example/avatar/default_192sq.jpg"

        /**
         * Id is copied as is and may be null; only avatar and nickname get fallbacks.
         */
        fun fromJuikerUser(juikerUser: LTUserProfile): UserInfo = UserInfo(
            avatar = juikerUser.profileImageFileInfo?.remoteFilePath ?: FALLBACK_PROFILE_IMG_URL,
            id = juikerUser.userID,
            nickname = juikerUser.nickname ?: ""
        )

        fun fromImUser(imUser: TDSImUser): UserInfo = imUser.run {
            UserInfo(
                avatar = avatarUrl ?: FALLBACK_PROFILE_IMG_URL,
                id = userId,
                nickname = nickname ?: ""
            )
        }

        /**
         * Leaves id null, so the cache lookup in needRequestDataFromApp always reports that data
         * must be requested.
         */
        fun newDefaultInstance(): UserInfo {
            return UserInfo(avatar = FALLBACK_PROFILE_IMG_URL, nickname = "")
        }
    }

    val isOnline: Boolean
        get() {
            return lastAccessedTs?.toEpochTimestamp(true)?.let {
                // Online means last access within 5 * 60 * 1000 = 300000 ms of now; a null
                // timestamp, or one the conversion turns into null, counts as offline.
                now() - it <= 5 * 60 * 1000
            } ?: false
        }
}

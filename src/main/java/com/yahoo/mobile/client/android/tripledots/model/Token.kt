package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.utils.nowInSec
import kotlinx.parcelize.Parcelize

@Parcelize
data class Token(
    val imUserId: String? = null,
    val token: String? = null,
    val header: JWT.Header? = null,
    val payload: JWT.Payload? = null,
    val partnerBrandId: String? = null,
) : Parcelable {
    fun isValid(): Boolean {
        return when (UserProfileRegistry.getCurrentUserProfileType()) {
            TDSUserProfileType.Yahoo, TDSUserProfileType.B2b -> {
                val token = this.token ?: return false
                val imUserId = this.imUserId ?: return false
                val expSec = this.payload?.exp?.toLongOrNull() ?: 0L
                val valid = imUserId.isNotEmpty() && token.isNotEmpty() && expSec > nowInSec()

                if (!valid) {
                    // The token itself is not written to the log
                    TDSLog.e(TAG, "token is not valid, imUserId: $imUserId, exp: $expSec")
                }

                valid
            }

            TDSUserProfileType.Joma -> {
                this.imUserId != null && this.token != null
            }

            else -> {
                throw IllegalStateException("token is not valid due to user type is null")
            }
        }
    }

    companion object {
        private const val TAG = "Token"
    }
}

@file:JvmName("TDSUserProfileKt")

package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry

/**
 * Returns whether the [tdsUserProfile] is the same to this TDSUserProfile by comparing
 * the credentials of the [type], which also has to be the current user profile type.
 */
internal fun TDSUserProfile.isSame(tdsUserProfile: TDSUserProfile?, type: TDSUserProfileType?): Boolean {
    // Null credentials never match, so two profiles without credentials are not the same.
    return when (type) {
        TDSUserProfileType.Yahoo -> yahooUser?.cookie != null && yahooUser?.cookie == tdsUserProfile?.yahooUser?.cookie
        TDSUserProfileType.B2b -> {
            val b2bUser = b2bUser
            // B2b needs both passportToken and entityId to match; a null passportToken on both
            // sides still matches.
            b2bUser != null && b2bUser.passportToken == tdsUserProfile?.b2bUser?.passportToken &&
                b2bUser.entityId == tdsUserProfile?.b2bUser?.entityId
        }
        TDSUserProfileType.Joma -> jomaUser?.jomaUserId != null && jomaUser?.jomaUserId == tdsUserProfile?.jomaUser?.jomaUserId
        // Matching credentials are not enough: the given type must also be the registry's current
        // type.
        null -> false
    } and (type == UserProfileRegistry.currentUserProfileType)
}

/**
 * Only the credential for the given type is checked; a null type is never valid.
 */
internal fun TDSUserProfile.isValid(type: TDSUserProfileType?): Boolean {
    return when (type) {
        TDSUserProfileType.Yahoo -> {
            !yahooUser?.cookie.isNullOrEmpty()
        }
        TDSUserProfileType.B2b -> {
            !b2bUser?.passportToken.isNullOrEmpty()
        }
        TDSUserProfileType.Joma -> {
            !jomaUser?.jomaUserId.isNullOrEmpty()
        }
        null -> false
    }
}

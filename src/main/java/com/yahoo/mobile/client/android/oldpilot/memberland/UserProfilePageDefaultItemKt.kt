/*
 * Converts a key string to a profile page target.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland

/**
 * Matching is exact and case-sensitive, so "CheckIn" and unknown keys both return null.
 */
fun String.toUserProfilePageDefaultItem(): UserProfilePageDefaultItem? {
    return when (this) {
        "pointhistory" -> UserProfilePageDefaultItem.POINT_HISTORY
        "ecpointhistory" -> UserProfilePageDefaultItem.ECPOINT_HISTORY
        "tasklist" -> UserProfilePageDefaultItem.TASK_LIST
        "rewardcenter" -> UserProfilePageDefaultItem.REWARD_CENTER
        "checkin" -> UserProfilePageDefaultItem.CHECK_IN
        "welcomegift" -> UserProfilePageDefaultItem.WELCOME_GIFT
        "passes" -> UserProfilePageDefaultItem.PASSES
        "referral" -> UserProfilePageDefaultItem.REFERRAL
        "item" -> UserProfilePageDefaultItem.ITEM
        "settings" -> UserProfilePageDefaultItem.SETTINGS
        else -> null
    }
}

/*
 * Lists the sections the user profile page can open by default and parses lowercase keys into
 * them.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

enum class UserProfilePageDefaultItem{
    POINT_HISTORY,
    TASK_LIST,
    REWARD_CENTER,
    REDEEM_HISTORY,
    CHECK_IN,
    WELCOME_GIFT,
    PASSES,
    REFERRAL,
    ITEM,
    SETTINGS,
}

/**
 * Matching is exact and case-sensitive: "checkin" gives CHECK_IN, but "CheckIn", "check_in" or any
 * unknown key gives null.
 */
fun String.toUserProfilePageDefaultItem(): UserProfilePageDefaultItem? = when(this) {
    "checkin" -> UserProfilePageDefaultItem.CHECK_IN
    "passes" -> UserProfilePageDefaultItem.PASSES
     "rewardcenter" -> UserProfilePageDefaultItem.REWARD_CENTER
    "redeemhistory" -> UserProfilePageDefaultItem.REDEEM_HISTORY
    "referral" ->  UserProfilePageDefaultItem.REFERRAL
    "tasklist" ->  UserProfilePageDefaultItem.TASK_LIST
    "item"->UserProfilePageDefaultItem.ITEM
    "settings"->UserProfilePageDefaultItem.SETTINGS
    "pointhistory"->UserProfilePageDefaultItem.POINT_HISTORY
    "welcomegift"-> UserProfilePageDefaultItem.WELCOME_GIFT
    else -> null
}

/*
 * Lists the default profile page targets, each flagged by whether it needs login; only SETTINGS
 * does not.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland

enum class UserProfilePageDefaultItem(val requireLogin: Boolean) {
    POINT_HISTORY(true),
    ECPOINT_HISTORY(true),
    TASK_LIST(true),
    REWARD_CENTER(true),
    CHECK_IN(true),
    WELCOME_GIFT(true),
    PASSES(true),
    REFERRAL(true),
    ITEM(true),
    SETTINGS(false)
}

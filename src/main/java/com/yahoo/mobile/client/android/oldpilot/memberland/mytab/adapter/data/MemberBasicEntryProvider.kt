/*
 * Builds the fixed set of basic entries for MyTab, each pairing a title and icon with a tracking
 * key and a launcher into MembershipActivity.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data

import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipActivity

fun getMemberBasicEntryList(): List<MemberBasicEntry> {
    // Returns a new list of three entries on every call; follow and watched history require login,
    // while save does not.
    return listOf(
        MemberBasicEntry(title = R.string.memberland_basic_function_my_follow, icon = R.drawable.ic_mytab_basic_entry_my_follow, isRequiredLogin = true, i13nType = "follow", { context -> MembershipActivity.launchFollowingEntitiesWithFollowButton(context) }),
        MemberBasicEntry(title = R.string.memberland_basic_function_my_save, icon = R.drawable.ic_mytab_basic_entry_my_save, isRequiredLogin = false, i13nType = "save", { context -> MembershipActivity.launchSavePager(context) }),
        MemberBasicEntry(title = R.string.memberland_basic_function_my_watched_history, icon = R.drawable.ic_mytab_basic_entry_watched_history, isRequiredLogin = true, i13nType = "watchlist", { context -> MembershipActivity.launchWatchedHistory(context) })
    )
}

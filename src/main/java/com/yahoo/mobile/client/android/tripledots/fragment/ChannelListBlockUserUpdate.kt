package com.yahoo.mobile.client.android.tripledots.fragment

/**
 * When the blocked user list is updated, update the adapter.
 */
internal fun ChannelListFragment.updateBlockUserList(list: List<String>) {
    // The whole list is passed on each update; the adapter receives no per-user change.
    adapter.updateBlockUserList(list)
}

/*
 * Suspend wrapper that does nothing but call the fragment's loadData.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

private suspend fun onCreateLoadData(fragment: DiscoverFragment) {
    fragment.loadData()
}

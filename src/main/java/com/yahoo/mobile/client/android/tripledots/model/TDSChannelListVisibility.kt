package com.yahoo.mobile.client.android.tripledots.model

/**
 * A channel shows in the channel list unless the user has hidden it (isVisible false); a channel
 * whose visibility is unknown shows.
 */
fun TDSChannel.isVisibleInChannelList(): Boolean = isVisible != false

/*
 * Two singleton keys naming which data source, Carousel or ChannelList, has finished loading.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

sealed class LoadingCondition {
    object Carousel : LoadingCondition()
    object ChannelList : LoadingCondition()
}

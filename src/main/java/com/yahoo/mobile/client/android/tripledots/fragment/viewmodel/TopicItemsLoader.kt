/*
 * Delegates loading the discover topic items to the suspend loader in DiscoverViewModel.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal class TopicItemsLoader(private val model: DiscoverViewModel) {

    suspend fun load(): List<DiscoverItem.Topic> = model.loadTopicItems()

}

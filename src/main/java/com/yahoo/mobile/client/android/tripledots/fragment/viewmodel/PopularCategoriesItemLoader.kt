/*
 * Delegates loading the popular-categories discover item to the suspend loader in
 * DiscoverViewModel.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem

internal class PopularCategoriesItemLoader(private val model: DiscoverViewModel) {

    suspend fun load(): DiscoverItem.PopularCategories = model.loadPopularCategoriesItem()

}

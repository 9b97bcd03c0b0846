/*
 * Forwards the search bar view to the SearchBar component of ContentScrolledHostUiHandler as a
 * suspend call. The skin type and the apply-immediately flag are passed through unchanged.
 */
package com.yahoo.mobile.client.android.oldpilot.activity

import android.view.View
import com.yahoo.mobile.client.android.abu.common.edgetoedge.scrolledaware.ContentScrolledHostUiHandler
import com.yahoo.mobile.client.android.abu.common.skin.SkinType

suspend fun onSearchBarInfoUpdated(searchBar: View, skinType: SkinType, applyImmediately: Boolean) {
    ContentScrolledHostUiHandler.SkinComponent.SearchBar.updateInfo(searchBar, skinType, applyImmediately)
}

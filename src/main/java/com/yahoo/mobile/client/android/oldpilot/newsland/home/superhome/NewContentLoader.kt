/*
 * Delegates to the view model's NTK group fetch and returns its items, which are empty when that
 * fetch fails.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

private class NewContentLoader(private val model: SuperHomeTabViewModel) {
    suspend fun load(): List<StreamAdapterItem> = model.loadNtkGroupWidgetForContentUpdateHint()
}

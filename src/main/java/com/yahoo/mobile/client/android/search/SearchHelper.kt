package com.yahoo.mobile.client.android.search

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.yahoo.mobile.client.android.newsearch.SearchActivity
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotDataKeyword
import com.yahoo.mobile.client.android.newsearch.entry.SearchHotServiceClient

/**
 * The app's entry to search: opens the search page ([SearchActivity]) and reads the trending
 * keywords it shows.
 */
object SearchHelper {
    /**
     * Query parameter of a search deep link that carries the text to search for.
     */
    private const val KEY_QUERY = "query"

    private lateinit var hotServiceClient: SearchHotServiceClient

    /**
     * Sets up the trending-keyword client; called once at app start.
     */
    fun init() {
        if (!::hotServiceClient.isInitialized) {
            hotServiceClient = SearchHotServiceClient()
        }
    }

    @JvmOverloads
    fun launchSearchPage(context: Context, query: String? = null) {
        SearchActivity.launch(context, query)
    }

    /**
     * The search page for a search deep link, with the link's query filled in when it has one.
     */
    fun getSearchIntent(context: Context, customSchemeUri: Uri): Intent {
        val query = if (customSchemeUri.isHierarchical) customSchemeUri.getQueryParameter(KEY_QUERY) else null
        return SearchActivity.getIntent(context, query)
    }

    /**
     * The trending keywords, hottest first.
     */
    suspend fun fetchSearchHotList(): List<String> {
        init()
        return hotServiceClient.getSearchHotList()
            .filterIsInstance<SearchHotDataKeyword>()
            .map { it.title }
    }
}

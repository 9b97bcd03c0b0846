/*
 * Matches URLs against the configured search engines and builds search URLs from templates. find,
 * findSearchEngineIndex and getKeywordFromSearchUrl all take the first item in list order whose
 * isSearchUrl accepts the URL. getSearchEngineItem turns the config's engine list into models that
 * share one click listener. getSearchUrl encodes the keyword in the form getKeywordFromSearchUrl
 * decodes.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.utils

import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.search.model.SearchItemModel
import java.net.URLDecoder
import java.net.URLEncoder

class SearchEngineUtils {

    companion object {
        fun find(url: String, searchItems: List<SearchItemModel>): SearchItemModel? {
            for (item in searchItems) {
                if (item.isSearchUrl(url)) {
                    return item
                }
            }
            return null
        }

        fun findSearchEngineIndex(url: String, searchItems: List<SearchItemModel>): Int {
            for ((i, item) in searchItems.withIndex()) {
                if (item.isSearchUrl(url)) {
                    return i
                }
            }
            // -1 when no engine accepts the URL.
            return -1
        }

        /**
         * Extract "keyword" from search url
         */
        fun getKeywordFromSearchUrl(url: String, searchItems: List<SearchItemModel>): String? {
            for (item in searchItems) {
                if (item.isSearchUrl(url)) {
                    // Replacing "+" first keeps an encoded plus: "a+b%2B" becomes "a b%2B", which
                    // then decodes to "a b+". A malformed escape such as "%zz" makes decode throw,
                    // leaving the replaced text.
                    var keyword = item.findKeyword(url)
                    // Replace "+" with a space before decoding.
                    keyword = keyword.replace("+", " ")

                    // decode keyword, keep it as is if decoding fails.
                    try {
                        keyword = URLDecoder.decode(keyword, "UTF-8")
                    } catch (e: Exception) {
                    }

                    return keyword
                }
            }
            return null
        }

        fun getPstaIdForI13n(url: String, searchItems: List<SearchItemModel>): String {
            // Empty string, not null, when no engine matches.
            return find(url, searchItems)?.pstaIdForI13n() ?: ""
        }

        fun getSearchEngineItem(onSearchEngineClicked: SearchItemModel.OnClickedListener): List<SearchItemModel> {
            val searchConfig = AbuWebBrowserConfiguration.searchConfig
            if (searchConfig != null) {
                val engineList = searchConfig.engineList
                if (engineList != null) {
                    val items = ArrayList<SearchItemModel>(engineList.size)

                    for ((index, model) in engineList.withIndex()) {
                        // Each model gets its position in the config list as its index.
                        items.add(SearchItemModel(model, onSearchEngineClicked, index))
                    }
                    return items
                }
            }
            // Empty when the config or its engine list is missing, so a caller that builds tabs
            // from it gets none.
            return emptyList()
        }

        /**
         * Returns the default search engine url template.
         */
        fun getSearchEngineUrlTemplate(url: String?, searchEngineUrlTemplate: String?): String? = AbuWebBrowserConfiguration.searchDefaultEngineUrlTemplate

        /**
         * URLEncoder turns a space into "+", e.g. "a b" gives "a+b", which getKeywordFromSearchUrl
         * turns back into a space.
         */
        fun getSearchUrl(searchEngineUrlTemplate: String, keyword: String?): String {
            // Every "{{keyword}}" is replaced by the URL-encoded keyword; a null keyword leaves it empty.
            return searchEngineUrlTemplate.replace("{{keyword}}", URLEncoder.encode(keyword ?: "", "UTF-8"))
        }
    }
}

/*
 * Converts search-service intentions, hint strings and browsing-history rows into AssistItem rows
 * for an assist list. Hints and history rows map one-to-one, keeping their order. Intentions first
 * pass a whitelist from the search configuration. Each one that passes is built into an item whose
 * view type depends on its type. Only the first built item is returned.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.search.helper

import android.text.TextUtils
import com.yahoo.mobile.client.android.abu.core.network.SearchServiceClient
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter.AssistItem
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter.ExtraLink
import com.yahoo.mobile.client.android.abu.core.view.adapter.AssistRecyclerAdapter.ViewType
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.db.dao.BrowsedHistoryEntity
import org.json.JSONObject

class AssistConverter {
    companion object {
        /**
         * A "navigation" intention shows its link, and any other intention shows its description;
         * a null intention or a missing field gives an empty string.
         */
        private fun getDDText(intention: SearchServiceClient.Intention?): String {
            val isNavigation = intention?.intention == "navigation"
            return if (isNavigation) {
                intention?.link ?: ""
            } else {
                intention?.description ?: ""
            }
        }

        private fun getWhiteListConfig(): JSONObject? {
            // This is null when there is no search config, and then isValid rejects every
            // intention.
            return AbuWebBrowserConfiguration.searchConfig?.searchDDWhiteList
        }

        // An intention is allowed when its whitelist entry is "*" or contains the intention's type.
        private fun isValid(whiteListConfigs: JSONObject?, intention: SearchServiceClient.Intention): Boolean {
            // A null whitelist and an intention name missing from it both reach the null branch.
            // Example: with {"shopping":"product,restaurant"}, a "shopping" intention of type
            // "restaurant" passes by substring match, while one with an empty type fails.
            return when (val allowed = whiteListConfigs?.opt(intention.intention)) {
                null -> false
                "*" -> true
                else -> !TextUtils.isEmpty(intention.type) && (allowed as String).contains(intention.type.toString())
            }
        }

        fun parseDDItems(intentionResult: SearchServiceClient.IntentionResult?): List<AssistItem>? {
            // This overload reads the whitelist from the current configuration on every call.
            return parseDDItems(intentionResult, getWhiteListConfig())
        }

        fun parseHintItems(hints: List<String>): List<AssistItem> {
            // An empty hint list gives an empty list.
            return hints.mapTo(ArrayList<AssistItem>()) { text ->
                AssistItem.Builder().setItemText(text).setType(ViewType.TYPE_HINT.ordinal).build()
            }
        }

        fun parseHistoryItems(matchedBrowsedHistories: List<BrowsedHistoryEntity>):List<AssistItem> {
            // Each history row becomes an item that shows its URL as text and its page title as
            // title.
            return matchedBrowsedHistories.mapTo(ArrayList<AssistItem>()) { history ->
                AssistItem.Builder()
                    .setItemText(history.url)
                    .setItemTitle(history.pageTitle)
                    .setType(ViewType.TYPE_HISTORY.ordinal).build()
            }
        }

        fun parseDDItems(intentionResult: SearchServiceClient.IntentionResult?, whiteListConfigs: JSONObject?): List<AssistItem>? {
            val result = ArrayList<AssistItem>()
            // A null result or a null intentions list skips the loop, so the result stays empty.
            intentionResult?.intentions?.filter { intention ->
                isValid(whiteListConfigs, intention)
            }?.forEach { intention ->
                val type = intention?.type
                // Only type "restaurant" selects the local layout; a null or any other type uses
                // the basic layout.
                val viewType = if (type != null && type == "restaurant") ViewType.TYPE_SEARCH_DD_LOCAL.ordinal else ViewType.TYPE_SEARCH_DD_BASIC.ordinal
                val item = AssistItem.Builder()
                        .setUrl(intention?.link)
                        .setItemText(getDDText(intention))
                        .setItemTitle(intention?.title)
                        .setIconUrl(intention?.logo)
                        .setBadge(intention?.badgeIcon)
                        .setIsAdult(intention?.isAdultProduct ?: false)
                        .setLinks(intention?.actions?.mapTo(ArrayList<ExtraLink>(), { it ->  ExtraLink(it?.title,it?.link) }))
                        .setDDIntention(intention?.intention)
                        .setDDType(type)
                        .setType(viewType)
                        .setStatus(intention?.status)
                        .setRating(intention?.rating)
                        .build()
                result.add(item)
            }
            // Only the first built item survives, wrapped as a one-element list. When no intention
            // passes, this returns null rather than an empty list. For example, three valid
            // intentions give a list holding just the first.
            return result.firstOrNull()?.let { listOf(it) }
        }

    }


}

package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPThumbnail
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

import org.json.JSONObject

/**
 * HomeTab NTK parser wrapper class
 * This class is used to parse HomeTab NTK data from JSONObject
 */
internal class HomeTabNtkParserFunction {
    /**
     * Parse from JSONObject to a HomeTabNtk item list
     */
    suspend operator fun invoke(json: JSONObject): List<StreamAdapterItem.HomeTabNtk> {
        // Extract data.ntk.stream array and parse each entry into an NtkItem
        val ntkArray = json.optJSONObject("data")?.optJSONObject("ntk")?.optJSONArray("stream")
        // Entries that parse to null stay in the list here and are dropped just below; a missing
        // stream path yields an empty list, not an error.
        val ntkList = ntkArray?.mapSafely { parseNtkItem(it) } ?: emptyList()
        
        val nonNullNtkList = ntkList.filterNotNull()
        // A missing expId falls back to an empty string rather than null.
        val expId = json.optJSONObject("data")?.optJSONObject("ntk")?.optStringNullable("expId") ?: ""
        // Always returns exactly one HomeTabNtk item, even when no NTK entries parsed, so callers
        // get an item with an empty list rather than an empty result.
        return listOf(
            StreamAdapterItem.HomeTabNtk(nonNullNtkList).apply {
                this.expId = expId
            }
        )
    }

    companion object {
        /**
         * Parse NtkItem from JSONObject
         * This helper method extracts and parses NTK data using WidgetResultParseHelper
         * 
         * @param json JSONObject containing NTK stream item data
         * @return NtkItem if parsing succeeds, null otherwise
         */
        internal fun parseNtkItem(json: JSONObject): NtkItem? {
            // Extract basic fields
            val id = json.optStringNullable("id")
            val type = json.optStringNullable("type")
            
            // Extract content
            val content = json.optJSONObject("editorialContent")?.optJSONObject("content")?.let {
                WidgetResultParseHelper.parseToNewsStreamContent(it)
            }
            
            // Extract detail fields
            val detail = json.optJSONObject("editorialContent")
            val detailTitle = detail?.optStringNullable("title")
            val detailLinkUrl = detail?.optStringNullable("linkUrl")
            val detailThumbnail = detail?.optJSONObject("thumbnail")?.toNCPThumbnail()
            
            // Merge detail fields with content
            return if (content != null) {
                // Fields set directly on editorialContent take precedence over the nested content;
                // each one falls back to the content's own value when absent.
                val mergedContent = content.copy(
                    title = detailTitle ?: content.title,
                    url = detailLinkUrl ?: content.url,
                    thumbnail = detailThumbnail ?: content.thumbnail
                )
                WidgetResultParseHelper.toNtkItem(mergedContent, id, type)
            } else {
                // Without a nested content object there is nothing to merge into, so the entry
                // yields null even if the title, link or thumbnail are present.
                null
            }
        }
    }
}

/*
 * Builds the filter strings for a stream request from CanvassParams. getTagsByQuery writes a query
 * expression over namespace, context id and tags, while getFilterTags and getContainTags join tag
 * lists with commas. Nothing is stored between calls.
 */
package com.yahoo.canvass.stream.utils

import android.text.TextUtils
import com.yahoo.canvass.stream.external.api.CanvassParams

object TagUtils {

    @JvmStatic
    fun getTagsByQuery(canvassParams: CanvassParams): String {
        val contextId = canvassParams.contextId
        val unionWithTags = canvassParams.unionWithTags
        val intersectionWithTags = canvassParams.intersectionWithTags

        val query = StringBuilder()
        query.append("namespace=\"${canvassParams.namespace}\"")
        val orConditionStr = StringBuilder()
        // A blank context id, or the literal "YahooGlobal", adds no contextId clause, so only the
        // union tags fill the or-group.
        if (contextId.isNotBlank() && !TextUtils.equals("YahooGlobal", contextId)) {
            orConditionStr.append("contextId=\"$contextId\"")
        }
        if (unionWithTags.isNotEmpty()) {
            unionWithTags.forEach {
                if (orConditionStr.isNotBlank()) {
                    orConditionStr.append(" ").append("or").append(" ")
                }
                orConditionStr.append("tag").append("=").append("\"").append(it).append("\"")
            }
        }
        // The or-group is wrapped only when it has content. For namespace "ns", contextId "c1" and
        // union tag "a", the query so far reads namespace="ns" and (contextId="c1" or tag="a").
        if (orConditionStr.isNotBlank()) {
            orConditionStr.insert(0, " and (")
            orConditionStr.append(")")
        }
        query.append(orConditionStr)

        if (intersectionWithTags.isNotEmpty()) {
            // add AND condition for each tag in intersectionWithTags
            val andConditionStr = StringBuilder()
            intersectionWithTags.forEach {
                // The query always starts with the namespace clause, so every intersection tag
                // gets a leading " and ". For tag "b" the suffix is and (tag="b").
                if (andConditionStr.isNotBlank() or query.isNotBlank()) {
                    andConditionStr.append(" ").append("and").append(" ")
                }
                andConditionStr.append("(").append("tag").append("=").append("\"").append(it).append("\")")
            }
            query.append(andConditionStr)
        }
        return query.toString()
    }

    /**
     * Filter Tags
     * Combines the given tags without duplicates.
     * @param intersectionWithTags the tags to filter by
     * @param trendingTags additional trending tags
     * @return One single tag or Multiple tags concatenated with ','
     */
    @JvmStatic
    @JvmOverloads
    fun getFilterTags(intersectionWithTags: List<String>, trendingTags: List<String> = emptyList()): String {
        // concatenate and dedup
        val tagList = (intersectionWithTags + trendingTags).distinct()
        // Duplicates across both lists are removed first, in first-seen order. An empty result
        // gives an empty string.
        return if (tagList.size == 1) {
            tagList[0]
        } else {
            tagList.joinToString(",")
        }
    }

    @JvmStatic
    fun getContainTags(unionWithTags: List<String>): String {
        // Unlike getFilterTags, duplicates are kept here, and an empty list gives an empty string.
        return if (unionWithTags.size == 1) {
            unionWithTags[0]
        } else {
            unionWithTags.joinToString(",")
        }
    }
}

/*
 * Builds the variables for the next page of a list request from the previous request's variables.
 * Cursor paging is used when cursor info is present; otherwise offset paging is used. Each path
 * works on a copy made from the previous JSON text, so the caller's object stays unchanged. The
 * result is null when the server reports no next page or no page info came back.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

import com.yahoo.mobile.client.android.abu.common.cg.model.CGPagination
import org.json.JSONObject

data class CGLightyearListPagination constructor(
    val cursorPageInfo: CursorPageInfo?,
    val offsetPageInfo: OffsetPageInfo?,
) : CGPagination {

    private fun createNextRequestVariableByCursor(
        prevVariable: JSONObject,
        pageInfo: CursorPageInfo
    ): JSONObject? {
        if (pageInfo.hasNextPage.not()) {
            return null
        }
        val nextRequestVariable = JSONObject(prevVariable.toString())
        // Cursor requests size pages with "first", so "count" is carried over as "first" unless
        // "first" is already set; the default is 20. Example: {count:10,start:0} becomes
        // {first:10,after:<endCursor>}.
        if (nextRequestVariable.has("count") && nextRequestVariable.has("first").not()) {
            nextRequestVariable.put("first", nextRequestVariable.optInt("count", 20))
        }
        nextRequestVariable.remove("count")
        nextRequestVariable.remove("start")
        pageInfo.endCursor?.let {
            nextRequestVariable.put("after", it)
        }
        return nextRequestVariable
    }

    private fun createNextRequestVariableByOffset(
        prevVariable: JSONObject,
        offsetPageInfo: OffsetPageInfo
    ): JSONObject? {
        if (offsetPageInfo.hasNextPage.not()) {
            return null
        }
        return JSONObject(prevVariable.toString()).apply {
            val start = optInt("start", 0)
            // Advances by one page size: start 20 and count 20 give start 40; a missing "count"
            // counts as 20.
            put("start", start + optInt("count", 20))
        }
    }

    override fun createNextRequestVariable(prevVariable: JSONObject): JSONObject? {
        return when {
            // Cursor paging wins when both page infos are present.
            cursorPageInfo != null -> {
                createNextRequestVariableByCursor(prevVariable, cursorPageInfo)
            }
            offsetPageInfo != null -> {
                createNextRequestVariableByOffset(prevVariable, offsetPageInfo)
            }
            else -> null
        }
    }

    data class CursorPageInfo constructor(
        val hasNextPage: Boolean,
        val endCursor: String?,
    )

    data class OffsetPageInfo constructor(
        val hasNextPage: Boolean,
        val start: Int,
    )
}

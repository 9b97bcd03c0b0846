/*
 * Follows the same paging contract as the Jarvis model, but here the uuids are a list. The list is
 * written to lumosStreamInput.page.uuids in the request variables and read from a top-level uuids
 * array in the response.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.lumos

import com.yahoo.mobile.client.android.abu.common.cg.model.CGPagination
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import org.json.JSONArray
import org.json.JSONObject

/**
 * Model for lumos pagination.
 */
data class CGLumosPagination(
    val uuids: List<String>,
) : CGPagination {
    override fun createNextRequestVariable(prevVariable: JSONObject): JSONObject? {
        // The string copy leaves prevVariable unmodified. If lumosStreamInput or its page object
        // is absent, the copy comes back unchanged, so the result is never null. For uuids
        // ["a","b"], page.uuids becomes ["a","b"], replacing any earlier list.
        val variable = JSONObject(prevVariable.toString())
        variable.optJSONObject("lumosStreamInput")?.optJSONObject(
            "page"
        )?.put(
            "uuids",
            JSONArray(uuids)
        )
        return variable
    }

    companion object {
        fun isVariableForFirstPage(variables: JSONObject): Boolean {
            val uuids = variables.optJSONObject("lumosStreamInput")
                ?.optJSONObject("page")
                ?.optJSONArray("uuids")
            // A missing path counts as a first page, the same as an empty array.
            return uuids == null || uuids.length() == 0
        }
    }
}

/**
 * Convert JSONObject into CGLumosPagination.
 */
fun JSONObject.toCGLumosPagination(): CGLumosPagination? {
    if (!optBoolean("nextPage", false)) {
        return null
    }
    val uuidsJSONArray = optJSONArray("uuids") ?: return null
    // A null result from the conversion and an empty list both mean there is no further page.
    val uuids = uuidsJSONArray.toStringList() ?: return null
    if (uuids.isEmpty()) {
        return null
    }
    return CGLumosPagination(uuids = uuids)
}

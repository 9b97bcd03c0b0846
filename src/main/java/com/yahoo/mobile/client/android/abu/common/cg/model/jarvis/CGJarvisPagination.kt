/*
 * Builds and reads the paginationUuids request variable. toCGJarvisPagination turns a response
 * into a pagination that holds the next uuids string. createNextRequestVariable copies the
 * previous request variables and adds those uuids. isVariableForFirstPage treats a request without
 * that key as a first-page request.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.jarvis

import com.yahoo.mobile.client.android.abu.common.cg.model.CGPagination
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

/**
 * Model for jarvis pagination.
 */
data class CGJarvisPagination(
    val uuids: String
) : CGPagination {
    override fun createNextRequestVariable(prevVariable: JSONObject): JSONObject? {
        // Round-tripping through a string leaves the caller's object unmodified, and any existing
        // paginationUuids is overwritten.
        return JSONObject(prevVariable.toString()).put("paginationUuids", uuids)
    }

    companion object {
        fun isVariableForFirstPage(variables: JSONObject): Boolean {
            val uuids: String? = variables.optString("paginationUuids", "")
            return uuids.isNullOrEmpty()
        }
    }
}

/**
 * Convert JSONObject into CGJarvisPagination.
 */
fun JSONObject.toCGJarvisPagination(): CGJarvisPagination? {
    // A missing or false nextPage ends paging. So does a missing pagination object, or a null or
    // empty uuids value.
    if (!optBoolean("nextPage")) {
        return null
    }
    val paginationJson = optJSONObject("pagination") ?: return null
    val uuids = paginationJson.optStringNullable("uuids") ?: return null
    if (uuids.isEmpty()) {
        return null
    }
    return CGJarvisPagination(uuids = uuids)
}

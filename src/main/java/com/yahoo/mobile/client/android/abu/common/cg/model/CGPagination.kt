package com.yahoo.mobile.client.android.abu.common.cg.model

import org.json.JSONObject

/**
 * Implementations turn a previous request variable into the next page's variable, or null.
 */
interface CGPagination {
    /**
     * Creates the next request variable to be used for the next request.
     *
     * @param prevVariable The JSONObject of a previous request variable.
     * @return A JSONObject continuing the previous request, or null.
     */
    fun createNextRequestVariable(prevVariable: JSONObject): JSONObject?
}

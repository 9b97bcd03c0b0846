/*
 * Turns page-info JSON into the pagination types. A missing "hasNextPage" reads as false, which
 * ends paging, and a missing "start" reads as 0.
 */
@file:JvmName("CGLightyearListPaginationKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

fun JSONObject.toCursorPageInfo(): CGLightyearListPagination.CursorPageInfo {
    return CGLightyearListPagination.CursorPageInfo(
        hasNextPage = optBoolean("hasNextPage", false),
        endCursor = optStringNullable("endCursor")
    )
}

fun JSONObject.toOffsetPageInfo(): CGLightyearListPagination.OffsetPageInfo {
    return CGLightyearListPagination.OffsetPageInfo(
        hasNextPage = optBoolean("hasNextPage", false),
        start = optInt("start", 0)
    )
}

/*
 * Holds one page of entities together with pagination, which may be null.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.model

data class CozyEntities(
    val entities: List<CozyEntity>,
    val pagination: Pagination?,
)

/*
 * Holds the parsed region-block answer: whether to block, and an optional URL.
 */
package com.yahoo.mobile.client.android.abu.common.blocker.api

data class RegionBlockCheck(
    val block: Boolean,
    val blockUrl: String?,
)

/*
 * Holds the block flag and the optional blockUrl returned by the region check.
 */
package com.yahoo.mobile.client.android.abu.core.blocker.api

data class RegionBlockCheck(
    val block: Boolean,
    val blockUrl: String?
)

/*
 * Immutable pair of a target key and a thumbs-up count.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

data class ABURating(
    val targetKey: String,
    val thumbsUpCount: Int
)

/*
 * Pairs a target key with its thumbs-up count.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

data class ABURating(
    val targetKey: String,
    val thumbsUpCount: Int,
)

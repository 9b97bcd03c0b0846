/*
 * Pairs a required id with a nullable name; equality compares both by value.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

data class NCPProvider(
    val id: String,
    val name: String?,
)

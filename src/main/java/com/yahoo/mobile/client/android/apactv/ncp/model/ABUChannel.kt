/*
 * Immutable channel record; only id and alias must be non-null.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

data class ABUChannel(
    val id: String,
    val alias: String,
    val name: String?,
    val dockLogoUrl: String?
)

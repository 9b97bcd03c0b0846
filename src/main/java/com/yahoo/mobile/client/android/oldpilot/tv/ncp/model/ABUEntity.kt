/*
 * Plain entity record with a required id and type. Its other fields may be null.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

data class ABUEntity(
    val id: String,
    val title: String?,
    val categoryIdList: List<String>?,
    val type: String,
    val description: String?,
    val avatarList: List<NCPThumbnail>?,
    val alias: String?
)

/*
 * Immutable record whose id and type are required; every other field, lists included, is nullable.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

data class ABUEntity(
    val id: String,
    val title: String?,
    val categoryIdList: List<String>?,
    val type: String,
    val description: String?,
    val avatarList: List<NCPThumbnail>?,
    val alias: String?
)

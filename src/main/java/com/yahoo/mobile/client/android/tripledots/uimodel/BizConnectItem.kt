/*
 * Builds a display item from a TDSBizConnectEntity, copying its title, avatar URL and badge icon
 * URLs by default.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity

/**
 * The defaults read entity at construction, so badges drops entries with a null iconUrl and stays
 * null when entity.badges is null.
 */
data class BizConnectItem(
    val entity: TDSBizConnectEntity,
    val title: String? = entity.title,
    val imageUrl: String? = entity.avatar?.url,
    val badges: List<String>? = entity.badges?.mapNotNull { it.iconUrl },
    val isSelected: Boolean = false
)

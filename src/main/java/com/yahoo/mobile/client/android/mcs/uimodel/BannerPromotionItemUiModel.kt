/*
 * Builds a banner promotion UI model from a TotalLook, turning a missing url or vertical image
 * into an empty string.
 */
package com.yahoo.mobile.client.android.mcs.uimodel

import com.yahoo.mobile.client.android.mcs.model.TotalLook
import com.yahoo.mobile.client.android.mcs.util.appendCoServerName

data class BannerPromotionItemUiModel(
        val image: String,
        val url: String,
        val tagImage: String?
) {
    companion object {
        fun fromDataModel(totalLook: TotalLook) : BannerPromotionItemUiModel {
            // A null url still passes through appendCoServerName, as an empty string.
            val url = totalLook.url.orEmpty().appendCoServerName("superRewards_ttl_android")
            return BannerPromotionItemUiModel(image = totalLook.verticalTypeImage.orEmpty(), url = url, tagImage = totalLook.tagImage)
        }
    }
}

/*
 * Holds a user's targeting tag and image modules, and decides which promotions can be shown. Each
 * check needs a non-empty image URL. The ds and my-account checks also need a non-empty tag and at
 * least one image link.
 */
package com.yahoo.mobile.client.android.mcs.model

import androidx.annotation.Keep

@Keep
data class UserTargeting(
    val targetingTag: String? = null,
    val dsModule: Module? = null,
    val fullAds: Module? = null,
    val myAccountModule: Module? = null,
    val banner: Banner? = null
) {
    /**
     * True only for the exact, case-sensitive tag NEW_USER.
     */
    fun isNewUser(): Boolean =
        targetingTag != null && targetingTag == "NEW_USER"

    fun isDsModuleAvailable(): Boolean {
        return (!targetingTag.isNullOrEmpty())
            && (!dsModule?.imgUrl.isNullOrEmpty())
            && (dsModule?.imgLinks?.isNotEmpty() == true)
    }

    fun isFullSiteBannerAvailable(): Boolean {
        return (!fullAds?.imgUrl.isNullOrEmpty())
    }

    fun isPromotionBannerAvailable(): Boolean {
        return (!targetingTag.isNullOrEmpty())
                && (!myAccountModule?.imgUrl.isNullOrEmpty())
                && (myAccountModule?.imgLinks?.isNotEmpty() == true)
    }

    @Keep
    data class Module(
        val imgUrl: String? = null,
        val imgLinks: List<String>? = null
    )
}

/*
 * Holds the discover screen settings: an optional forced theme style, the required error handler
 * factory, optional carousel settings and two display flags. The companion create builds a fresh
 * instance from an existing config's values.
 */
package com.yahoo.mobile.client.android.tripledots.config

import androidx.annotation.StyleRes

import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory

/**
 * errorHandlerFactory has no default, so every construction must supply one.
 */
data class TDSDiscoverFragmentConfig(
    @param:StyleRes val forceThemeId: Int? = null,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val carouselConfig: TDSChatroomCarouselConfig? = null,
    val showAddFriendFeatureHint: Boolean = false,
    val isAppearanceLightStatusBars: Boolean = false,
) {
    companion object {
        fun create(config: TDSDiscoverFragmentConfig): TDSDiscoverFragmentConfig {
            return TDSDiscoverFragmentConfig(
                forceThemeId = config.forceThemeId ,
                errorHandlerFactory = config.errorHandlerFactory,
                carouselConfig = config.carouselConfig,
                showAddFriendFeatureHint = config.showAddFriendFeatureHint
            )
        }
    }
}

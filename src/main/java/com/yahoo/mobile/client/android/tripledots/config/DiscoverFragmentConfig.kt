/*
 * Carries discover-screen display options as a Parcelable: an optional forced theme style
 * resource, whether to show the add-friend feature hint, and whether status bars use the light
 * appearance.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.StyleRes

import kotlinx.parcelize.Parcelize

@Parcelize
class DiscoverFragmentConfig(
    @StyleRes val forceThemeId: Int? = null,
    val showAddFriendFeatureHint: Boolean = false,
    val isAppearanceLightStatusBars: Boolean = false
) : Parcelable {

    companion object {

        /**
         * Field-for-field copy of the TDSDiscoverFragmentConfig values.
         */
        fun create(config: TDSDiscoverFragmentConfig): DiscoverFragmentConfig {
            return DiscoverFragmentConfig(
                config.forceThemeId,
                config.showAddFriendFeatureHint,
                config.isAppearanceLightStatusBars
            )
        }
    }
}

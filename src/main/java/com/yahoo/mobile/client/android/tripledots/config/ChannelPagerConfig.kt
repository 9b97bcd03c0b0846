/*
 * Parcelable copy of a TDSChannelPagerConfig's theme and window animation resources, built through
 * create.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import androidx.annotation.StyleRes
import kotlinx.parcelize.Parcelize

@Parcelize
class ChannelPagerConfig(
    @StyleRes var forceThemeId: Int? = null,
    @StyleRes val windowsAnimationResId: Int?
) : Parcelable {
    companion object {

        fun create(config: TDSChannelPagerConfig) = ChannelPagerConfig(
            forceThemeId = config.forceThemeId,
            windowsAnimationResId = config.windowsAnimationResId
        )
    }
}

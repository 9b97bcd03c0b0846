package com.yahoo.mobile.client.android.tripledots.config

import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChannelTabDataSourceType
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory

/**
 * Config for the channel pager
 * @property tabDataSourceType - config how the tab data source is provided
 * @property errorHandlerFactory - provides default error handling ui behaviour
 * @property windowsAnimationResId - default window animation for pager
 * @property forceThemeId - Set ForceTheme in this channel.
 */
class TDSChannelPagerConfig(
    val tabDataSourceType: TDSChannelTabDataSourceType,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    @StyleRes var forceThemeId: Int? = null,
    @StyleRes val windowsAnimationResId: Int? = R.style.Animation_TripleDots_Default_Push
)

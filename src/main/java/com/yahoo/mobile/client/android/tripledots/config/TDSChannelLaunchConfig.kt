package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import kotlinx.parcelize.Parcelize

/**
 * General config for opening Channel UI.
 * @param openMessageEditor: Input panel function to open the message editor with, if any.
 */
@Parcelize
data class TDSChannelLaunchConfig(
    val openMessageEditor: TDSInputPanelFunction? = null
) : Parcelable

/*
 * Bundles optional channel header settings: a status spannable, a tag view factory and a set of
 * actions. Each defaults to null.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.text.SpannableString

import com.yahoo.mobile.client.android.tripledots.model.TDSChannelAction

data class TDSChannelHeaderDelegateConfig(
    val supportingStatus: SpannableString? = null,
    val tagViewFactory: TDSChannelHeaderTagViewFactory? = null,
    val actionSet: Set<TDSChannelAction>? = null
)

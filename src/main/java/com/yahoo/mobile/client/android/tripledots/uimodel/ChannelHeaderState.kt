/*
 * Mutable holder pairing a channel header config with a lifecycle event listener; both start null
 * and can be reassigned later.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.ui.ChannelHeaderLifecycleEventListener

class ChannelHeaderState(
    var config: ChannelHeaderConfig? = null,
    var listener: ChannelHeaderLifecycleEventListener? = null
)

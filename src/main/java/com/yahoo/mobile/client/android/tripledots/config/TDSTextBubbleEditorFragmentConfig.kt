/*
 * Gives a text bubble editor fragment an optional default message, null when unset.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

class TDSTextBubbleEditorFragmentConfig(
    val defaultMessage: TDSMessageContentText? = null
)

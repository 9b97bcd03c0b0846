/*
 * Pairs a parent View with an optional, replaceable SnackbarListener, and is not Parcelable.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.view.View

class ConnectionSnackbarConfig(
    val parentView: View,
    var listener: SnackbarListener? = null
)

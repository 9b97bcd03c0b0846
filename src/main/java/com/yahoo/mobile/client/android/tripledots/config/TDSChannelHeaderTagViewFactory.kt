/*
 * Defines a single-method factory that creates the tag View carried by the channel header config.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.view.View

interface TDSChannelHeaderTagViewFactory {
    fun createTagView(): View
}

package com.yahoo.mobile.client.android.tripledots.fragment

import android.graphics.BitmapFactory
import com.yahoo.mobile.client.android.tripledots.R

/**
 * Sets the fragment's background image to the default asset.
 */
internal fun C2cProfileFragment.setDefaultBackgroundImage() {
    // The default image is decoded fresh from resources on every call.
    val defaultBitmap = BitmapFactory.decodeResource(resources, R.drawable.tds_bg_c2c_profile)
    updateBackgroundImage(defaultBitmap)
}

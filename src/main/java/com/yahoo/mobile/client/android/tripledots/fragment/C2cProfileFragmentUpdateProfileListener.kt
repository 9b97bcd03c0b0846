/*
 * Image-load listener for the profile fragment; when the avatar fails to load, it shows the
 * default single-avatar drawable instead.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader

class C2cProfileFragmentUpdateProfileListener(private val fragment: C2cProfileFragment) : TDSImageLoader.SimpleStatusListener() {
    override fun onLoadFailed(e: Throwable?) {
        fragment.binding.tdsAvatar.setImageResource(R.drawable.tds_ic_channel_list_default_avatar_single)
    }
}

/*
 * Exposes the stored enableMessageLimit preference as a Boolean function that reads it afresh on
 * each call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

@Suppress("unused")
private object EnableMessageLimitProvider : () -> Boolean {
    override fun invoke(): Boolean {
        return PreferenceUtils.enableMessageLimit
    }
}

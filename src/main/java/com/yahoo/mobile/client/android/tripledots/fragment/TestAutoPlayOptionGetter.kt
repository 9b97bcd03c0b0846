/*
 * Boolean function that reads testAutoPlayOption from the given PreferenceUtils receiver on each
 * call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

private class TestAutoPlayOptionGetter(private val receiver: PreferenceUtils) : () -> Boolean {
    override fun invoke(): Boolean {
        return receiver.testAutoPlayOption
    }
}

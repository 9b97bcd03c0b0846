/*
 * Validation callback that only writes the result to the debug log under the ChannelFragment tag.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSValidationCallback

internal class ValidationLogCallback : TDSValidationCallback {
    override fun onVerified(isValid: Boolean) {
        TDSLog.d("ChannelFragment", "isValid = $isValid")
    }
}

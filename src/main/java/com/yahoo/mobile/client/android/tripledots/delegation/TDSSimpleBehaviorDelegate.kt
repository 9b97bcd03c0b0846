/*
 * Lets hosts subclass the behavior delegate and override only the defaults they need.
 */
package com.yahoo.mobile.client.android.tripledots.delegation

import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType

open class TDSSimpleBehaviorDelegate : TDSBehaviorDelegate {
    /**
     * Every toast request is silently dropped.
     */
    override fun showToast(type: TDSToastType, message: String, parent: ViewGroup?, action: TDSToastAction?) {
    }
}

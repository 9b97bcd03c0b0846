/*
 * Chooses the overlay from one flag, returning a new OPSSViewProvider when enabled and a new
 * NoOpOPSSViewProvider otherwise, both as OPSSView.
 */
package com.valsatec.mobile.client.android.opss.util

import com.dratemex.mobile.client.android.InternalApi
import com.valsatec.mobile.client.android.opss.ui.NoOpOPSSViewProvider
import com.valsatec.mobile.client.android.opss.ui.OPSSView
import com.valsatec.mobile.client.android.opss.ui.OPSSViewProvider

@InternalApi
internal class OPSSFactory {

    fun getOPSSOverlay(enabled: Boolean): OPSSView {
        return if (enabled) {
            OPSSViewProvider()
        } else {
            NoOpOPSSViewProvider()
        }
    }
}

/*
 * A deferred wrapper-click action that, when invoked, logs a live-click event by passing its video
 * model to StreamItemCallback.reportLiveI13N.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel

internal class ReportWrapperClickAction(
    private val streamItemCallback: StreamItemCallback,
    private val model: EntityVideoViewModel
) : () -> Unit {

    override fun invoke() {
        streamItemCallback.reportLiveI13N(model)
    }
}

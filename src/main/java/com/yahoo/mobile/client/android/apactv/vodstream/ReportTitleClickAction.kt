/*
 * A deferred title-click action: when invoked, it sends the stored card model to
 * StreamItemCallback.reportLiveI13N, which logs a live-click event for the card's host.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel

internal class ReportTitleClickAction(
    private val streamItemCallback: StreamItemCallback,
    private val model: EntityCardViewHolder.Model<*>
) : () -> Unit {

    override fun invoke() {
        // The cast cannot fail when built by onTitleClicked, which only creates this action after
        // checking that the model is an EntityVideoViewModel.
        streamItemCallback.reportLiveI13N(model as EntityVideoViewModel)
    }

}

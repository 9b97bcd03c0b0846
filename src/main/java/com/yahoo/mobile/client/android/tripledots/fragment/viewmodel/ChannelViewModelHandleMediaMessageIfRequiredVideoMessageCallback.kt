/*
 * Turns one media upload's progress into its share of a running total that several uploads share
 * through a common IntRef. The total, capped, goes to an optional callback.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

import kotlin.jvm.internal.Ref

class ChannelViewModelHandleMediaMessageIfRequiredVideoMessageCallback(
    private val totalPercentage: Ref.IntRef,
    private val mediaMessagesSize: Int,
    private val uploadedMediaMessages: List<TDSMessage>,
    private val callback: ProgressCallback<Unit>?
) : ProgressCallback<Unit> {

    /**
     * The share this upload last added. It is subtracted before the new share is added, so
     * repeated updates replace it instead of piling up.
     */
    private var currentPercentage = 0

    override fun onProgressUpdated(percentage: Int) {
        // With 2 uploads, going from 40 to 60 percent swaps a share of 20 for 30, which adds 10 to
        // the total. Integer division drops any remainder.
        totalPercentage.element = (totalPercentage.element - currentPercentage) + (percentage / mediaMessagesSize)
        currentPercentage = (percentage / mediaMessagesSize)
        // Progress is capped at 95 while uploading
        val calculated = if (totalPercentage.element > 95) 95 else totalPercentage.element
        callback?.onProgressUpdated(calculated)
    }

    override fun onSuccess(response: Unit) {
        // No-op
    }

    override fun onFailure(throwable: Throwable) {
        // No-op
    }
}

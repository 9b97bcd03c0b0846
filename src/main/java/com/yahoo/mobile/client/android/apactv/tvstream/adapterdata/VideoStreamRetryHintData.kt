package com.yahoo.mobile.client.android.apactv.tvstream.adapterdata

/**
 * A retry hint item with the enabled state of its button.
 */
class VideoStreamRetryHintData() : VideoStreamAdapterData() {
    /**
     * Whether the button of the retry hint should be enabled
     */
    var isButtonEnabled = true

    /**
     * The ID carries the button state, so toggling isButtonEnabled makes the adapter re-render the
     * row.
     */
    override fun getAdapterDataId(): String {
        return "retryHint:$isButtonEnabled"
    }
}

/*
 * Callback asking the stream to hide an ad item chosen through content feedback.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ad

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

interface AdFeedbackEventListener {
    fun onHideAd(streamAdapterItem: StreamAdapterItem.AdsContentFeedbackItem)
}

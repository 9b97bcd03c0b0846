/*
 * What `hideAd` needs from its owner: an optional ad fetcher to notify, and the live stream list
 * to shrink.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ad

import androidx.lifecycle.MediatorLiveData
import com.yahoo.mobile.client.android.abu.common.ad.YMadLiteFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

interface AdFeedbackHandler {
    val yMadLiteFetcher: YMadLiteFetcher?
    val streamList: MediatorLiveData<List<StreamAdapterItem>>
}

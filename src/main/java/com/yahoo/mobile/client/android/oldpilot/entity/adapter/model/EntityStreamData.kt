/*
 * Pairs a provider's profile with the stream items shown for that provider.
 */
package com.yahoo.mobile.client.android.oldpilot.entity.adapter.model

import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

data class EntityStreamData(
    val provider: Provider,
    val streamList: List<StreamAdapterItem>
)

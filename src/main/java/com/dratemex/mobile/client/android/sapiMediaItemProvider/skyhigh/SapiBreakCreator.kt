/*
 * Turns the pods of one resolved ad request into a single preroll SapiBreak. Pods from every map
 * entry are flattened, in map iteration order, into one list of break items. Each item is tagged
 * with the request refId and carries the pod's first ad.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.skyhigh

import com.dratemex.mobile.ad.client.model.Pod
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreak
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiInteractionConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiSource

class SapiBreakCreator(
    private val resolvedAndUnResolvedABreakMap: Map<String, List<Pod>>,
    val mediaItem: MediaItem<*, *, *, *, *, *>?,
    val adRequestRefId: String
) {

    fun getSapiBreakWithLogicallyMergedBreakItems(): SapiBreak {
        return SapiBreak.builder()
            .breakItems(resolvedAndUnResolvedABreakMap.values.flatten().map {
                SapiBreakItem.builder()
                    .duration(Long.MIN_VALUE.toFloat())
                    .config(
                        SapiInteractionConfig.builder()
                            .chromeLess(false)
                            .allowSeek(false)
                            .allowSkipOffset(it.skipOffset)
                            .clickUrl(it.clickThroughUrl)
                            .build()
                    )
                    .customInfo(hashMapOf<String, String>())
                    .id(it.firstMediaUrl)
                    .source(
                        SapiSource.builder()
                            .streamingUrl(SapiSource.getValidStreamingUrl(it.firstMediaUrl))
                            .build()
                    )
                    .type("ad")
                    .build().apply {
                        // This is null when the pod has no ads. An empty map yields a break with
                        // no items.
                        ad = it.ads.firstOrNull()
                        refId = adRequestRefId
                    }
            })
            .active(true)
            .backToLiveDuration(0.0f)
            .breakType("preroll")
            .type("preroll")
            .startOffset(0.0f)
            .startTime(0.0f)
            .customInfo(hashMapOf<String, String>())
            .build()      }
}

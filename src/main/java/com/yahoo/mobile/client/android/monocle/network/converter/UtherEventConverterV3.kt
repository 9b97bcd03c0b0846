/*
 * Turns a nullable list of event tags into MNCEvent objects, dropping tags that lack a tag, start
 * or end timestamp. Event-tagging entries also need an id and are marked active against the custom
 * filters of the search condition data. Price tags not marked for display are dropped, and every
 * other tag is active. Start and end timestamps are parsed from ISO 8601 and stored in seconds,
 * and each tag's images become dimension groups.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherEventTag
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherImageDimensions
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils
import java.util.concurrent.TimeUnit

class UtherEventConverterV3(private val conditionData: MNCSearchConditionData) {
    /**
     * Read once, at the first event-tagging entry, and kept for this converter's lifetime.
     */
    private val selectedEvents: List<MNCUiFilter> by lazy {
        conditionData.filterSet.customs
    }

    /**
     * Each entry in images yields one dimension group, even when large and small are both null or
     * convert to null, so the group can be empty; null images gives an empty list.
     */
    private fun convertImages(utherEventTag: UtherEventTag): List<MNCImageDimensions> {
        val mncImages = mutableListOf<MNCImageDimensions>()
        utherEventTag.images?.forEach { utherImages: UtherImageDimensions ->
            val mncImagesDimensionsBuilder = MNCImageDimensions.Builder()
            utherImages.large?.let {
                it.convertImage()?.let { image -> mncImagesDimensionsBuilder.addImageDimension(image) }
            }
            utherImages.small?.let {
                it.convertImage()?.let { image -> mncImagesDimensionsBuilder.addImageDimension(image) }
            }
            mncImages.add(mncImagesDimensionsBuilder.build())
        }
        return mncImages
    }

    /**
     * Returns null only for null input; otherwise the list may be shorter than the input, or
     * empty.
     */
    fun convertEvents(utherEventTags: List<UtherEventTag>?): List<MNCEvent>? = utherEventTags?.mapNotNull { utherEventTag ->
        utherEventTag.tag ?: return@mapNotNull null
        utherEventTag.startTs ?: return@mapNotNull null
        utherEventTag.endTs ?: return@mapNotNull null
        // A missing type becomes an empty string, which is then checked against both event-tagging
        // and price-tag kinds.
        val eventType = utherEventTag.type ?: ""
        // Event tags are active only when no events are selected or this one is among the selected
        val isActive = if (MNCEvent.isEventTagging(eventType)) {
            utherEventTag.id ?: return@mapNotNull null
            // The filter value is built from type and id, so it matches only a selected custom
            // filter with the same value; with no custom filters every event tag is active.
            val value = MNCEvent.eventTaggingFilterValue(eventType, utherEventTag.id)
            selectedEvents.isEmpty() || selectedEvents.any {
                it.value == value
            }
        } else if (MNCEvent.isPriceTag(eventType) && !utherEventTag.isDisplay) {
            return@mapNotNull null
        } else true

        MNCEvent.buildEvent {
            setId(utherEventTag.id.orEmpty())
            setTitle(utherEventTag.title.orEmpty())
            setType(eventType)
            // Millisecond results are truncated to seconds, e.g. 1_700_000_000_999 ms becomes
            // 1_700_000_000 s.
            setStartTime(
                TimeUnit.MILLISECONDS.toSeconds(DateTimeUtils.getTimeForISO8601(utherEventTag.startTs))
            )
            setEndTime(
                TimeUnit.MILLISECONDS.toSeconds(DateTimeUtils.getTimeForISO8601(utherEventTag.endTs))
            )
            setTag(utherEventTag.tag)
            setIsActivated(isActive)
            setImages(convertImages(utherEventTag))
        }
    }
}

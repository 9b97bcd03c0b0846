/*
 * Converts event records and event tags into MNCEvent models and marks events as activated based
 * on the search condition's custom filter values. The constructor validates and converts its own
 * event list into validEvents, with every event activated. findActivatedEvents picks the tagging
 * and ship-code events to activate from that list. convertEvents then converts the events passed
 * to it and activates those whose id is in the picked set, or every event when the set is empty.
 * Converted tags are appended after the events. The constructor list and the list passed to
 * convertEvents are separate inputs, and activation links them by id only.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.uther.UtherEvent
import com.yahoo.mobile.client.android.monocle.model.uther.UtherEventTag
import com.yahoo.mobile.client.android.monocle.model.uther.UtherImage
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

internal class UtherEventConverter(private val conditionData: MNCSearchConditionData, utherEvents: List<UtherEvent> = emptyList()) {

    /**
     * The activation flag is irrelevant here. These events are only used to choose activation
     * targets.
     */
    private val validEvents = utherEvents
        .mapNotNull { event ->
            convertEventOrNull(event) { true }
        }

    /**
     * An empty list counts as containing every id. For example, with no tagging or ship-code
     * events, both the selected and the default lists are empty, so every converted event is
     * activated.
     */
    private fun containsEventId(eventId: String, list: List<MNCEvent>): Boolean = if (list.isEmpty()) true else list.any { eventId == it.id }

    private fun convertEventOrNull(
        event: UtherEvent,
        isActivated: (eventId: String) -> Boolean
    ): MNCEvent? {
        val id = event.id
        val type = event.type
        // Any missing required field rejects the event.
        if (id == null ||
            event.title == null ||
            event.shortDescription == null ||
            type == null ||
            event.url == null ||
            event.startTime == null ||
            event.endTime == null
        ) {
            return null
        }
        // Each type adds its own rule: coupons need a groupId, tagging and ship-code events need a
        // non-empty tag, and price tags must be displayed.
        if (MNCEvent.isCoupon(type) && event.groupId == null) {
            return null
        }
        if (MNCEvent.isEventTagging(type) && event.tag.isNullOrEmpty()) {
            return null
        }
        if (MNCEvent.isShipCode(type) && event.tag.isNullOrEmpty()) {
            return null
        }
        if (MNCEvent.isPriceTag(type) && !event.isDisplay) {
            return null
        }
        return MNCEvent.buildEvent {
            populateEvent(event, id, isActivated, this)
        }
    }

    private fun populateEvent(
        event: UtherEvent,
        id: String,
        isActivated: (eventId: String) -> Boolean,
        builder: MNCEvent.Builder
    ) {

        builder.setId(event.id.orEmpty())
        builder.setTitle(event.title.orEmpty())
        builder.setShortDescription(event.shortDescription)
        builder.setType(event.type.orEmpty())
        builder.setUrl(event.url.orEmpty())
        // Times have passed the null check but may still be non-numeric, which yields 0.
        builder.setStartTime(event.startTime?.toLongOrNull() ?: 0L)
        builder.setEndTime(event.endTime?.toLongOrNull() ?: 0L)
        builder.setGroupId(event.groupId)
        builder.setTag(event.tag ?: "")
        builder.setIsActivated(isActivated(id))
        builder.setImages(convertImages(event))
    }

    /**
     * Tag events get only a tag and start and end times. A tag missing any of the three is
     * dropped.
     */
    private fun convertEventOrNull(tag: UtherEventTag): MNCEvent? {
        if (
            tag.tag == null ||
            tag.startTime == null ||
            tag.endTime == null
        ) {
            return null
        }

        return MNCEvent.buildEvent {
            populateTagEvent(tag, this)
        }
    }

    private fun populateTagEvent(tag: UtherEventTag, builder: MNCEvent.Builder) {
        builder.setTag(tag.tag ?: "")
        builder.setStartTime(tag.startTime?.toLongOrNull() ?: 0L)
        builder.setEndTime(tag.endTime?.toLongOrNull() ?: 0L)
    }

    private fun convertImage(image: UtherImage): MNCImage? = MNCImage.buildImage {
        populateImage(image, this)
    }

    private fun populateImage(image: UtherImage, builder: MNCImage.Builder) {
        builder.setUrl(image.url)
        builder.setWidth(image.width)
        builder.setHeight(image.height)
    }

    /**
     * Each images entry yields one dimensions object, with its large, xlarge and small images
     * added in that order. Missing sizes are skipped, but an entry with none of them still adds a
     * built object.
     */
    private fun convertImages(event: UtherEvent): List<MNCImageDimensions> =
        mutableListOf<MNCImageDimensions>().also { eventImages ->
            event.images?.forEach { imageDimensions ->
                MNCImageDimensions.Builder()
                    .also { builder ->
                        imageDimensions.large?.let { img1 ->
                            convertImage(img1)?.let {
                                builder.addImageDimension(it)
                            }
                        }
                        imageDimensions.xlarge?.let { img2 ->
                            convertImage(img2)?.let {
                                builder.addImageDimension(it)
                            }
                        }
                        imageDimensions.small?.let { img3 ->
                            convertImage(img3)?.let {
                                builder.addImageDimension(it)
                            }
                        }
                    }
                    .build()
                    .let { eventImages.add(it) }
            }
        }

    /**
     * Event type decides the group: tagging events and ship-code events are filtered separately,
     * and other types are never selected.
     */
    private fun findActivatedEvents(conditionData: MNCSearchConditionData): List<MNCEvent> {
        val codeTagTaggingEvents = validEvents
            .filter { it.isEventTagging }

        val shipCodeEvents = validEvents
            .filter { it.isShipCode }

        // If several events share a filterValue, the last one wins the lookup.
        val codeTagTaggingEventsFilterValue = codeTagTaggingEvents.associateBy { it.filterValue }

        val shipCodeEventsFilterValue = shipCodeEvents.associateBy { it.filterValue }

        // custom filter values select which tagged events get activated
        val codeTagTaggingEventsWillActivated = conditionData.filterSet.customs
            .mapNotNull { code ->
                codeTagTaggingEventsFilterValue[code.value]
            }

        // At most one ship-code event is activated: the one matched by the earliest matching
        // custom value.
        val shipTaggingEventsWillActivated = conditionData.filterSet.customs
            .mapNotNull { code ->
                shipCodeEventsFilterValue[code.value]
            }.take(1)

        // Example: customs matching two tagging events and one ship-code event select those three.
        // If nothing matches, the result is every tagging event plus the first ship-code event.
        val willActivatedEvents = codeTagTaggingEventsWillActivated + shipTaggingEventsWillActivated
        val defaultActivatedEvent = codeTagTaggingEvents + shipCodeEvents.take(1)
        return willActivatedEvents.ifEmpty { defaultActivatedEvent }
    }

    fun convertEvents(
        utherEvents: List<UtherEvent>?,
        utherEventTags: List<UtherEventTag>?
    ): List<MNCEvent>? {
        // Null is returned only when both inputs are null. Empty lists give an empty result.
        if (utherEvents == null && utherEventTags == null) {
            return null
        }
        return mutableListOf<MNCEvent>().apply {
            utherEvents?.let {
                // The activation set is computed once per call and comes from the constructor's
                // events, not from this argument.
                val willActivatedEvents = findActivatedEvents(conditionData)
                addAll(
                    it.mapNotNull { event ->
                        convertEventOrNull(event) { eventId ->
                            containsEventId(eventId, willActivatedEvents)
                        }
                    }
                )
            }
            // Tag events come after all regular events, and their activation is not set here.
            utherEventTags?.let {
                addAll(
                    it.mapNotNull { tag ->
                        convertEventOrNull(tag)
                    }
                )
            }
        }
    }
}

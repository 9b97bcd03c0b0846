/*
 * Holds a parcelable shop event whose start and end times are epoch seconds and whose kind is read
 * from its type string by the companion's case-insensitive checks. A Builder, or buildEvent with a
 * lambda, fills fields one by one and produces the immutable record. The kind checks decide which
 * value filterValue yields and whether the event counts as low price. The extension functions then
 * turn an event into a UI filter or a banner title, using its tag as the visible name.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.criteria.UsedCondition
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import kotlinx.parcelize.Parcelize
import java.util.concurrent.TimeUnit

/**
 * isSelected is a constructor var, so changing it also changes equals and hashCode for the same
 * instance.
 */
@StabilityInferred(parameters = 0)
@Parcelize
data class MNCEvent(
    val id: String,
    val title: String,
    val description: String,
    val shortDescription: String,
    val type: String,
    val url: String,
    /**
     * The start time, in epoch seconds
     */
    val startTime: Long,
    /**
     * The end time, in epoch seconds
     */
    val endTime: Long,
    val groupId: String,
    val tag: String,
    val images: List<MNCImageDimensions> = emptyList(),
    val isActivated: Boolean = true,
    var isSelected: Boolean = false,
) : Parcelable {

    /**
     * Starts from empty strings, zero times, no images, activated and unselected; nullable inputs
     * for shortDescription and groupId become empty strings.
     */
    @StabilityInferred(parameters = 0)
    class Builder {
        var id = ""
        var title = ""
        private var description = ""
        private var shortDescription = ""
        var type = ""
        private var url = ""
        private var startTime = 0L
        private var endTime = 0L
        private var groupId = ""
        var tag = ""
        private var isActivated = true
        val images = mutableListOf<MNCImageDimensions>()
        private var isSelected = false

        fun setId(id: String) = apply { this.id = id }

        fun setTitle(title: String) = apply { this.title = title }

        fun setDescription(description: String) =
            apply { this.description = description }

        fun setShortDescription(shortDescription: String?) =
            apply { this.shortDescription = shortDescription.orEmpty() }

        fun setType(type: String) = apply { this.type = type }

        fun setUrl(url: String) = apply { this.url = url }

        fun setStartTime(time: Long) = apply { this.startTime = time }

        fun setEndTime(time: Long) = apply { this.endTime = time }

        fun setGroupId(id: String?) = apply { groupId = id.orEmpty() }

        fun setTag(tag: String) = apply { this.tag = tag }

        /**
         * Clears first, so this replaces the list rather than appending; build passes this same
         * list instance to the event, which therefore sees later changes made through this
         * builder.
         */
        fun setImages(images: List<MNCImageDimensions>) = apply {
            this.images.clear()
            this.images += images
        }

        fun setIsActivated(isActivated: Boolean) =
            apply { this.isActivated = isActivated }

        fun setIsSelected(isSelected: Boolean) =
            apply { this.isSelected = isSelected }

        fun build(): MNCEvent = MNCEvent(
            id = id,
            title = title,
            description = description,
            shortDescription = shortDescription,
            type = type,
            url = url,
            startTime = startTime,
            endTime = endTime,
            groupId = groupId,
            tag = tag,
            images = images,
            isActivated = isActivated,
            isSelected = isSelected,
        )
    }

    /**
     * Null when there are no image sets or the first set has no dimensions.
     */
    val defaultImage: MNCImage?
        get() = images.firstOrNull()?.dimensions?.firstOrNull()

    /**
     * The filter string for this event, built from its type and id, its tag, or its groupId
     */
    val filterValue: String
        get() = when {
            // Checks run in this order, so for type "event_tagging" and id "42" the value is
            // "event_event_tagging_42"; a "coupon:" type yields groupId, and unmatched types yield
            // an empty string.
            isEventTagging || isShipCode -> "event_${type}_$id"
            isCrossStorePromotion -> tag
            isCoupon -> groupId
            else -> ""
        }

    /**
     * Only the first image set is searched, and only width is compared, so the first dimension
     * with a matching width wins.
     */
    fun getImage(type: MNCImageType): MNCImage? {
        return images.firstOrNull()?.dimensions?.find { it.width == type.width }
    }

    /**
     * The window includes the start and excludes the end: startTime 100 and endTime 200 mean
     * active from 100000 ms up to, but not at, 200000 ms; the builder default of 0 for both is
     * never active.
     */
    val isActive: Boolean
        get() {
            val now = System.currentTimeMillis()
            val startTimeInMillis = TimeUnit.SECONDS.toMillis(startTime)
            val endTimeInMillis = TimeUnit.SECONDS.toMillis(endTime)
            return startTimeInMillis <= now && now < endTimeInMillis
        }

    val isCoupon: Boolean
        get() = isCoupon(type)

    val isCrossStorePromotion: Boolean
        get() = isCrossStorePromotion(type)

    val isEventTagging: Boolean
        get() = isEventTagging(type)

    /**
     * Both the price tag type and the exact ID_LOW_PRICE id are required.
     */
    val isLowPrice: Boolean
        get() = isPriceTag(type) && id == ID_LOW_PRICE

    val isShipCode: Boolean
        get() = isShipCode(type)

    /**
     * True when the tag equals the string form of any UsedCondition value.
     */
    val isUsedProduct: Boolean
        get() = UsedCondition.values().any { it.toString() == tag }

    val isVideoHighlight: Boolean
        get() = isVideoHighlight(type)

    companion object {
        const val CROSS_STORE_PROMOTION = "cross_store_promotion"
        const val EVENT_TAGGING = "event_tagging"
        const val PRICE_TAG = "price_tag"
        private const val VIDEO_HIGHLIGHT = "video_highlight"
        private const val ID_LOW_PRICE = "1305"
        private const val SHIP_CODE = "ship_code"

        // Lazy, so the tag string resource is resolved once, on first access.
        internal val lowPrice: MNCEvent by lazy {
            buildEvent {
                setType(PRICE_TAG)
                setId(ID_LOW_PRICE)
                setTag(string(R.string.ymnc_search_tag_low_price))
            }
        }

        // Runs the lambda on a fresh builder, so every call starts from the builder defaults.
        fun buildEvent(init: Builder.() -> Unit): MNCEvent {
            val builder = Builder()
            builder.init()
            return builder.build()
        }

        // Produces the same format that filterValue uses for event tagging and ship code events.
        internal fun eventTaggingFilterValue(type: String, id: String): String {
            return "event_${type}_${id}"
        }

        // A prefix test, not equality: "COUPON:abc" matches because case is ignored.
        internal fun isCoupon(type: String): Boolean {
            return type.startsWith("coupon:", ignoreCase = true)
        }

        internal fun isCrossStorePromotion(type: String): Boolean {
            return type.equals(CROSS_STORE_PROMOTION, ignoreCase = true)
        }

        internal fun isEventTagging(type: String): Boolean {
            return type.equals(EVENT_TAGGING, ignoreCase = true)
        }

        internal fun isPriceTag(type: String): Boolean {
            return type.equals(PRICE_TAG, ignoreCase = true)
        }

        internal fun isShipCode(type: String): Boolean {
            return type.equals(SHIP_CODE, ignoreCase = true)
        }

        internal fun isVideoHighlight(type: String): Boolean {
            return type.equals(VIDEO_HIGHLIGHT, ignoreCase = true)
        }
    }
}

/**
 * Uses the tag as both the name and the value, and carries the event's own type and id rather than
 * those of the filter builder.
 */
fun MNCEvent.createCustomFilter(): MNCUiFilter = MNCUiFilter.buildUiFilter {
    customField(
        name = tag,
        value = tag,
        field = MNCUiFilter.CustomField.Event,
        eventType = this@createCustomFilter.type,
        eventId = this@createCustomFilter.id
    )
}

/**
 * The value comes from filterValue, so events of other types get an empty filter value.
 */
fun MNCEvent.createFilter(): MNCUiFilter = MNCUiFilter.buildUiFilter {
    type = MNCUiFilter.Type.Event
    id = R.id.ymnc_filter_event
    name = tag
    value = filterValue
    event(type = this@createFilter.type, id = this@createFilter.id)
}

/**
 * Inserts the tag into the banner title string resource.
 */
fun MNCEvent.eventBannerTitle(): String =
    string(R.string.ymnc_event_banner_title, tag)

package com.yahoo.mobile.client.android.monocle.model

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter

/**
 * The tag serves as both the display name and the value, while the event's type and id go only to
 * tracking.
 */
fun MNCEvent.createCustomFilter(): MNCUiFilter = MNCUiFilter.buildUiFilter {
    customField(
        name = tag,
        value = tag,
        customField = MNCUiFilter.CustomField.Event,
        i13nName = this@createCustomFilter.type,
        i13nValue = this@createCustomFilter.id
    )
}

/**
 * Unlike the custom filter, this one keeps the tag for display but sends filterValue as the value.
 */
fun MNCEvent.createFilter(): MNCUiFilter = MNCUiFilter.buildUiFilter {
    type = MNCUiFilter.Type.Event
    id = R.id.ymnc_filter_event
    name = tag
    value = filterValue
    event(type = this@createFilter.type, id = this@createFilter.id)
}

fun MNCEvent.eventBannerTitle(): String =
    string(R.string.ymnc_event_banner_title, tag)

/*
 * Builds an EventDdPresentSpec from an event and a search UI spec, choosing by app property: Sas
 * copies the event's fields, and any other property gets an all-default spec.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

class EventDdPresentSpecFactory(private val property: MNCAppProperty) {
    fun create(event: MNCEvent, uiSpec: MNCSearchUiSpec) = when (property) {
        MNCAppProperty.Sas -> SasSpecFactory(event, uiSpec).create()
        else               -> EventDdPresentSpec()
    }

    inner class SasSpecFactory(private val event: MNCEvent, private val uiSpec: MNCSearchUiSpec) {
        /**
         * The title comes from the event's short description, and the mask flag comes from the UI
         * spec rather than the event.
         */
        fun create() = EventDdPresentSpec(
            event.images,
            event.tag,
            event.shortDescription,
            event,
            uiSpec.isRestrictedMaskEnabled
        )
    }
}

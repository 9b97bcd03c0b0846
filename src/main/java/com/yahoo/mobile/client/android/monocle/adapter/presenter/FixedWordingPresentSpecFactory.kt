/*
 * Turns an MNCFixedWording into a FixedWordingPresentSpec: only the Sas property copies its
 * fields, and any other property gets an empty spec, so the row shows no text and no icon.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.text.style.StyleSpan
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording

class FixedWordingPresentSpecFactory(private val property: MNCAppProperty) {

    fun create(fixedWording: MNCFixedWording) = when (property) {
        MNCAppProperty.Sas -> SasSpecFactory(fixedWording).create()
        else               -> FixedWordingPresentSpec()
    }

    class SasSpecFactory(private val fixedWording: MNCFixedWording) {
        /**
         * A null spanStyle leaves styleSpan null, which makes the presenter fall back to the plain
         * description.
         */
        fun create() = FixedWordingPresentSpec(
            fixedWording.icon,
            fixedWording.description,
            fixedWording.styledText,
            fixedWording.spanStyle?.let { StyleSpan(it) }
        )
    }
}

/*
 * Defines a source-only string annotation listing the six allowed kinds of underlying cue data, so
 * lint can flag any other string.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import androidx.annotation.StringDef

/**
 * SOURCE retention drops the annotation at compile time, so it is checked only by lint and never
 * enforced at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER)
@StringDef(
    CueUnderlyingType.PRIV_MESSAGE,
    CueUnderlyingType.EVENT_MESSAGE,
    CueUnderlyingType.TEXT_INFO_MESSAGE,
    CueUnderlyingType.SAPI,
    CueUnderlyingType.MIDROLL,
    CueUnderlyingType.DATERANGE
)
annotation class CueUnderlyingType {
    companion object {
        const val PRIV_MESSAGE: String = "privMessage"
        const val EVENT_MESSAGE: String = "eventMessage"
        const val TEXT_INFO_MESSAGE: String = "textInformationMessage"
        const val SAPI: String = "sapi"
        const val MIDROLL: String = "midroll"
        const val DATERANGE: String = "daterange"
    }
}

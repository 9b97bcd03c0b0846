/*
 * Defines a source-only string annotation so Android lint can flag any cue type value other than
 * the subtitles or metadata constants.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
@StringDef(CueType.SUBTITLES, CueType.METADATA)
annotation class CueType {
    companion object {
        const val SUBTITLES: String = "subtitles"
        const val METADATA: String = "metadata"
    }
}

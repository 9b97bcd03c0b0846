package com.dratemex.mobile.client.android.sapiMediaItemProvider.data.annotation

import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue

/**
 * Parses the annotation data of a media item (a JSON object) into cues.
 */
interface AnnotationParserI {
    fun parseAnnotationDataWithAssociatedType(annotationData: String): List<Cue>
}

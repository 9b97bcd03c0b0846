/*
 * Builds each annotation handler state around the given publisher, which the state then reads and
 * drives. Each call returns a new instance, and the factory holds no state of its own, so a state
 * object is shared only if the caller keeps and reuses it.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state

class AnnotationHandlerStateFactory {

    fun createAnnotationIllegalState(
            annotationPublisherImpl: AnnotationPublisherImpl
    ): AnnotationIllegalState {
        return AnnotationIllegalState(annotationPublisherImpl)
    }

    fun createAnnotationInitState(
            annotationPublisherImpl: AnnotationPublisherImpl
    ): AnnotationInitState {
        return AnnotationInitState(annotationPublisherImpl)
    }

    fun createAnnotationReadyState(
            annotationPublisherImpl: AnnotationPublisherImpl
    ): AnnotationReadyState {
        return AnnotationReadyState(annotationPublisherImpl)
    }

    fun createAnnotationClickableState(
            annotationPublisherImpl: AnnotationPublisherImpl
    ): AnnotationClickableState {
        return AnnotationClickableState(annotationPublisherImpl)
    }
}

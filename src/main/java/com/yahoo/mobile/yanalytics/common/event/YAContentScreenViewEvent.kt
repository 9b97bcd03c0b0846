/*
 * Builds a screen_view analytics event for a content page, with the page fields fixed into
 * standardParams at construction.
 */
package com.yahoo.mobile.yanalytics.common.event

data class YAContentScreenViewEvent (
    val pageScreenViewName: String,
    val pageContentType: String,
    val pageContentUUID: String,
    val assignedBucketIds: String? = null,
    val bucketDebug: String? = null,
    override val customParams: Map<String, String> = emptyMap()
) : YAEvent {
    override val eventName = "screen_view"
    override val standardParams: Map<String, String> = buildMap {
        put("yPageType", "content")
        put("yPageContentType", pageContentType)
        put("yPageContentUUID", pageContentUUID)
        put("screen_name", pageScreenViewName)
        // The bucket keys are added only when their values are non-null, never as empty entries.
        assignedBucketIds?.let { put("yAssignedBucketIds", assignedBucketIds) }
        bucketDebug?.let { put("yBucketDebug", bucketDebug) }
    }
}

/*
 * Describes one screen-view event with a fixed event name and a standard parameter map built from
 * the constructor values. Page type and screen name are always present, while each optional value
 * appears only when it is non-null.
 */
package com.yahoo.mobile.yanalytics.common.event

import com.yahoo.mobile.yanalytics.common.param.YAPageType
import com.yahoo.mobile.yanalytics.common.param.YAParamConstants

internal data class YAScreenViewEvent(
    val pageScreenViewName: String,
    val pageType: YAPageType,
    val pageContentType: String? = null,
    val pageContentUUID: String? = null,
    val assignedBucketIds: String? = null,
    val bucketDebug: String? = null,
    override val customParams: Map<String, String> = mapOf()
) : YAEvent {
    override val eventName: String = YAParamConstants.SCREEN_VIEW_EVENT_NAME_VALUE

    /**
     * Built once per instance; copy() runs the constructor again, so the map follows the new
     * values. Example: HOME, "a" and no optional values gives {yPageType=home, screen_name=a}.
     */
    override val standardParams = buildMap<String, String> {
        put(YAParamConstants.PAGE_TYPE_KEY, pageType.toString())
        put(YAParamConstants.FIREBASE_SCREEN_NAME_PARAM_KEY, pageScreenViewName)
        // Null values leave their key out entirely instead of storing an empty entry.
        pageContentUUID?.also { put(YAParamConstants.PAGE_CONTENT_UUID_KEY, it) }
        pageContentType?.also { put(YAParamConstants.PAGE_CONTENT_TYPE_KEY, it) }
        assignedBucketIds?.also { put(YAParamConstants.ASSIGNED_BUCKET_IDS_KEY, it) }
        bucketDebug?.also { put(YAParamConstants.BUCKET_DEBUG_KEY, it) }
    }
}

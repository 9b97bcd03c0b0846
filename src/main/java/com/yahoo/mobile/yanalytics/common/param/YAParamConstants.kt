/*
 * Holds the screen-view event name, a page-type value and the parameter keys that screen-view
 * events use.
 */
package com.yahoo.mobile.yanalytics.common.param

/**
 * Set of standard param constants.
 */
internal object YAParamConstants {
    const val SCREEN_VIEW_EVENT_NAME_VALUE = "screen_view"
    /**
     * The value "content" does not match any YAPageType string.
     */
    const val CONTENT_SCREEN_VIEW_PAGE_TYPE_VALUE = "content"
    const val PAGE_TYPE_KEY = "yPageType"
    const val PAGE_CONTENT_UUID_KEY = "yPageContentUUID"
    const val PAGE_CONTENT_TYPE_KEY = "yPageContentType"
    const val ASSIGNED_BUCKET_IDS_KEY = "yAssignedBucketIds"
    const val BUCKET_DEBUG_KEY = "yBucketDebug"
    const val FIREBASE_SCREEN_NAME_PARAM_KEY = "screen_name"
}

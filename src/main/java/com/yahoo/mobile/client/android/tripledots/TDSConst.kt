/*
 * Holds shared constants for paging, request parameters, image and video limits, delays and help
 * links.
 */
package com.yahoo.mobile.client.android.tripledots

object TDSConst {
    const val PAGE_SIZE = 20
    const val CHANNEL_MESSAGES_LOAD_MORE_THRESHOLD = 20
    const val CHANNEL_MESSAGES_PAGE_SIZE = 50
    const val GROUPED_MESSAGE_PAGE_SIZE = 10
    const val PAPI_L10N_LANGUAGE = "zh-tw"
    const val PAPI_L10N_DEVICE = "android"
    const val PAPI_SERVICE_IM = "im"
    const val PAPI_USERID_FROM_COOKIE = "me"
    const val PAPI_MESSAGERS_DELETE_TYPE_RECALL = "recall"
    const val MEMO_MAX_LENGTH = 200
    /**
     * Anchored only at the start, so text may follow the suffix. The lazy group captures the
     * shortest part between "yahoo-" and "-logbot".
     */
    const val BOT_REGEX = "^yahoo-(.*?)-logbot"
    const val VIDEO_SUBMODULE_MIN_VERSION = 110
    const val IMAGE_RESIZE_RULE = "resize05"
    const val DEFAULT_IMAGE_BLUR_RADIUS = 4
    const val DEFAULT_IMAGE_BLUR_DOWN_SAMPLING = 3
    const val FRAGMENT_CLOSE_TOAST_DELAY_MILLIS = 500L
    const val DELAY_MILLIS_FOR_EXIT_CHANNEL = 1600L
    /**
     * In bytes, as a Long: 200 × 1024 × 1024 = 209,715,200.
     */
    const val VIDEO_UPLOAD_THRESHOLD = 200L * 1024L * 1024L // 200 MB
    const val FILE_EXTENSION_GIF = "gif"
    const val BC_HELP_PAGE = "https://tw.bc.yahoo.com/help"
    const val ACCOUNT_HELP_PAGE = "https://tw.help.yahoo.com/kb/SLN35853.html"
}

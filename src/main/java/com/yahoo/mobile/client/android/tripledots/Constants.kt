package com.yahoo.mobile.client.android.tripledots

import com.yahoo.mobile.client.android.tripledots.model.TDSTab
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler

@Suppress("MemberVisibilityCanBePrivate")
object Constants {
    /**
     * Message comes first and Discovery second; the order of this list sets the order of the tabs
     * built from it.
     */
    internal val tabList: List<TDSTab> by lazy { listOf(TDSTab.Message, TDSTab.Discovery) }
    /**
     * Discovery is the tab used when none is chosen, and it must be one of the entries in tabList.
     */
    internal val defaultTab: TDSTab by lazy { TDSTab.Discovery }

    const val QUERY_FIELD_ME = "@me"
    const val UPLOADING_ALPHA = 0.3f
    const val MAX_UPLOADED_PROGRESS_PERCENTAGE = 100
    /**
     * Upload progress is held at 95 until the upload finishes, and only then set to
     * MAX_UPLOADED_PROGRESS_PERCENTAGE, so the bar never reads full early.
     */
    const val MAX_PROGRESS_UPLOAD = 95
    const val JUIKER_QUERY_READ_COUNT_LIMIT = 10

    const val API_QUERY_DIRECTION_BACKWARD = "backward"
    const val API_QUERY_DIRECTION_FORWARD = "forward"
    const val API_QUERY_USER_INFO_LIMIT = 20
    const val API_QUERY_USER_ME = "@me"

    const val POPULAR_BIZ_CONNECT_PRIMARY_RANK_COUNT = 5
    const val DISCOVER_POPULAR_CATEGORY_ALL = "discover_popular_category_all"
    const val DISCOVER_BIZ_CONNECT_COUPON_CAMPAIGN_LIMIT = 30
    const val DISCOVER_BIZ_CONNECT_P13N_LIMIT = 30
    const val DISCOVER_BIZ_CONNECT_RECOMMEND_LIMIT = 20
    const val DISCOVER_BIZ_CONNECT_COUPON_LIMIT = 20
    const val DISCOVER_CATEGORY_SIZE_DEFAULT = 5
    const val DISCOVER_CATEGORY_ROW_MAX_SPAN_COUNT = 2
    const val DISCOVER_POPULAR_BIZ_CONNECT_DISPLAY_COUNT = 15
    const val DISCOVER_POPULAR_BIZ_CONNECT_SEE_MORE_AVATAR_COUNT = 3
    const val DISCOVER_COUPON_SEE_MORE_COUNT = 3
    const val DISCOVER_COUPON_COUNT = 8
    const val DISCOVER_P13N_RECOMMENDATION_INDEX = 5

    // region Durations
    const val API_TIMEOUT_SECOND = 10L
    const val API_TIMEOUT_SECOND_PIXEL_FRAME = 150L

    /**
     * API_RETRY_BASE_TIME, API_RETRY_MULTIPLIER and API_MAXIMUM_RETRY_TIMES are used by both retry
     * interval functions, so changing one changes both backoff curves.
     */
    const val API_RETRY_BASE_TIME = 2
    const val API_RETRY_MULTIPLIER = 2.0
    /**
     * With two retries, getRetryInterval gives 2000 ms and then 4000 ms.
     */
    const val API_MAXIMUM_RETRY_TIMES = 2

    /**
     * Time interval for connection retry
     */
    fun getRetryConnectionInterval(retryTimes: Int): Long =
        (API_RETRY_BASE_TIME * Math.pow(API_RETRY_MULTIPLIER, (retryTimes - 1).toDouble()) * 100).toLong()

    /**
     * Time interval for request retry
     * Exponential backoff: secs = API_RETRY_BASE_TIME * API_RETRY_MULTIPLIER ^ (retryTimes - 1)
     */
    fun getRetryInterval(retryTimes: Int): Long =
        TimeUnit.SECONDS.toMillis((API_RETRY_BASE_TIME * Math.pow(API_RETRY_MULTIPLIER, (retryTimes - 1).toDouble())).toLong())

    /**
     * All delay and threshold values in this region are in milliseconds, except
     * VIDEO_EXPIRED_DAYS_THRESHOLD, which is in days.
     */
    const val SCROLL_DELAY_TIME = 300L
    /**
     * This value is a count of days, not milliseconds.
     */
    const val VIDEO_EXPIRED_DAYS_THRESHOLD = 14
    const val REQUEST_SEND_MESSAGE_DELAY = 200L
    const val I13N_SCREEN_VIEW_DELAY_THRESHOLD = 500L
    // endregion

    // region Intent Flags
    const val ARG_BC_SUBSCRIPTION = "arg_bc_subscription"
    const val ARG_CANCEL_REASONS = "arg_cancel_reasons"
    const val ARG_VIDEO_STYLE = "player_style"
    const val ARG_VIDEO_URL = "video_url"
    const val ARG_VIDEO_STATE = "video_status"
    const val ARG_TITLE = "arg_title"
    const val ARG_PRIMARY_BTN_TEXT = "arg_primary_btn_text"
    const val ARG_SECONDARY_BTN_TEXT = "arg_secondary_btn_text"
    const val ARG_ANNOUNCEMENT = "arg_announcement"
    const val ARG_CHANNEL = "arg_channel"
    const val ARG_LOTTERY = "arg_lottery"
    const val ARG_IMAGE_URL = "arg_image_url"
    const val ARG_RESULT = "arg_result"
    const val ARG_WIDTH = "arg_width"
    const val ARG_REQUEST_KEY = "arg_request_key"
    const val ARG_MESSAGE_ID = "arg_message_id"
    const val ARG_NAME = "arg_name"
    const val ARG_COUNT = "arg_count"
    const val ARG_CHANNEL_ID = "arg_channel_id"
    const val ARG_NEED_REFRESH = "need_refresh"
    const val ARG_CHANNEL_HOST_CONFIG = "channel_host_config"
    const val ARG_RESOURCE_ID = "arg_resource_id"
    const val ARG_CUSTOM_CONFIG = "arg_custom_config"
    const val ARG_UPDATE_POSITION = "update_position"
    const val ARG_LIMITATION = "arg_limitation"
    const val ARG_THEME_ID = "arg_theme_id"
    const val ARG_SCENARIO = "arg_scenario"
    const val ARG_CONTENT = "arg_content"
    const val ARG_EVENT = "arg_event"
    // endregion

    // region BroadcastEditor Constants
    const val BROADCAST_EDITOR_TITLE_LENGTH = 40
    // endregion

    // region Biz Connect Constants
    const val CMS_BC_SUBSCRIPTION_DEFAULT_URL = "https://bc.example/"
    const val CMS_BC_SUBSCRIPTION_COUPON_URL = "https://bc.example/coupon"
    const val CMS_BC_SUBSCRIPTION_DEFAULT_TEXT = "申請認證帳號"

    const val PATH_PARTNER_TOOL = "partner-tool/"
    /**
     * The %s is filled in with String.format, so the pattern must keep exactly one placeholder.
     */
    const val BIZ_CONNECT_ANALYTICS_URL_PATH_PATTERN = PATH_PARTNER_TOOL + "%s/message-data"
    const val BIZ_CONNECT_SHARE_URL_PATTERN = "https://bc.example/p/%s"

    const val BIZ_CONNECT_COUPON_BUTTON_ID = "acquireCoupon"

    const val BIZ_CONNECT_QUERY_LIMIT = 30
    const val BIZ_CONNECT_QUERY_RECOMMEND_LIMIT = 30

    internal const val BIZ_CONNECT_PROPERTY = "bizConnect"

    internal const val BIZ_CONNECT_QUERY_FIELD_BRIEF = "brief"
    internal const val BIZ_CONNECT_QUERY_FIELD_COUPON = "coupon"
    internal const val BIZ_CONNECT_QUERY_FIELD_FRIEND = "friend"
    internal const val BIZ_CONNECT_QUERY_FIELD_FRIEND_COUNT = "friendCount"
    internal const val BIZ_CONNECT_QUERY_FIELD_STORE = "mallStore"
    internal const val BIZ_CONNECT_QUERY_FIELD_IM_MESSAGE = "imMessage"
    // endregion

    // region Community Constants
    const val VALID_FIREBASE_STORAGE_IMAGE_SOURCE = "firebasestorage.googleapis.com"
    const val VALID_YAHOO_IMAGE_SOURCE = "img.example"
    const val CUPID_CAMPAIGN_LIMIT = 50
    const val TOPIC_CHANNEL_RELATED_ARTICLE_LIMIT = 40
    // endregion

    // region C2C Profile Constants
    const val DEFAULT_AVATAR_URL =
        "https://ct.img.example/cy/1768/39361574426_98028a_192sq.jpg"
    /**
     * This is the same image as DEFAULT_AVATAR_URL, so anonymous and default users look the same
     * until one of the two changes.
     */
    const val DEFAULT_ANONYMOUS_AVATAR_URL =
        "https://ct.img.example/cy/1768/39361574426_98028a_192sq.jpg"
    const val BEACON_TYPE_CLICK = "click"
    const val C2C_PROFILE_BACKGROUND_BLUR_RADIUS = 8
    const val C2C_PROFILE_INTRO_BACKGROUND_BLUR_RADIUS = 10
    const val C2C_PROFILE_CACHED_BACKGROUND_BLUR_RADIUS = 5
    const val C2C_PROFILE_BACKGROUND_BLUR_SAMPLING = 6
    const val C2C_PROFILE_INTRO_BACKGROUND_BLUR_SAMPLING = 8
    const val C2C_PROFILE_INTRODUCTION_LENGTH = 50

    internal const val C2C_PROFILE_QUERY_FIELD_FRIEND_COUNT = "friendCount"
    internal const val C2C_PROFILE_QUERY_FIELD_FOLLOWING_COUNT = "followingCount"
    internal const val C2C_PROFILE_QUERY_FIELD_FOLLOWER_COUNT = "followerCount"
    // endregion

    // region Juiker Constants
    const val PARTNER_JUIKER = "JK"
    /**
     * The value is in milliseconds, so it gives 30 seconds.
     */
    const val PARTNER_JUIKER_TIMEOUT = 30_000
    const val JUIKER_TRAFFIC_REQUEST = "jk_request"
    const val JUIKER_TRAFFIC_CALLBACK = "jk_callback"
    // endregion

    // region C2CBC Campaign Constants
    const val TRACKING_JUIKER = "trace_jk"
    // endregion

    // region Heeguard Constants
    internal const val HEADER_AUTHORIZATION = "Authorization"
    internal const val HEADER_AUTHORIZATION_BC_TOOL_PREFIX = "YAHOO-MP"
    // endregion

    // region Pop Back Constants
    const val POP_BACK_TAG_BACK_TO_CHANNEL = "pop_back_tag_back_to_channel"
    const val POP_BACK_TAG_CLOSE_SEARCH_PAGE = "pop_back_tag_close_search_page"
    // endregion

    // region Membership Constants
    const val MEMBERSHIP_CHANNEL_MSG_NO_LIMIT = -1
    const val MEMBERSHIP_CHANNEL_MSG_FORBIDDEN = 0
    // endregion

    /**
     * Add message to the bottom of the message list. Used to define position parameter in addMessage.
     */
    const val POSITION_APPEND = -1

    /**
     * Limitation of schedule message count.
     */
    const val SCHEDULE_MESSAGE_COUNT_LIMITATION = 10

    /**
     * Maximum count for text editor max text length
     */
    const val TEXT_EDITOR_MAX_TEXT_LENGTH = 1000

    /**
     * The threshold for getting interval of schedule messages
     */
    const val REQUEST_SEND_MESSAGE_THRESHOLD = 200

    /**
     * The threshold for getting interval of updating user's behavior
     */
    const val REQUEST_UPDATE_USER_BEHAVIOR = 200

    /**
     * The threshold for getting unread count in balloon
     */
    const val REQUEST_UNREAD_COUNT_THRESHOLD = 3000

    /**
     * The threshold for regulation post on top or bottom of a block
     */
    const val REGULATION_THRESHOLD_TIME = 3 * 24 * 60 * 60 * 1_000L // Three days

    /**
     * Prefix of the id of regulation fake bubbles.
     */
    const val REGULATION_FAKE_BUBBLE_ID_PREFIX = "regulation_fake_bubble_id_prefix"

    /**
     * Limitation for fetching unread message count
     */
    const val MESSAGE_FETCH_SIZE = 30

    /**
     * Limitation for fetching unread message for preview
     */
    const val MESSAGE_PREVIEW_FETCH_SIZE = 5

    /**
     * The maximum number that
     *  the managed code should send API `getScheduleMessages` once
     */
    const val MAX_MESSAGES_PER_SCHEDULE = 3

    /**
     * Max title length for carousel bubble message
     */
    const val CAROUSEL_MESSAGE_EDITOR_TITLE_LENGTH = 40

    /**
     * When a carousel has more than this many items it is split into blocks.
     */
    const val MESSAGE_CAROUSEL_BLOCK_THRESHOLD = 6

    /**
     * Scaling rate for automatically adjust smooth scroll duration to avoid users to
     *  feel bored while message is a long distance to scroll to
     */
    const val SMOOTH_SCROLL_DURATION_REDUCE_RATE = 0.1f

    const val MESSAGE_CONTENT_CAROUSEL_THEME_DEFAULT = "textimage"
    const val MESSAGE_CONTENT_DEVICE = "android"

    /**
     * The key of shared preference which contains feature cue status.
     */
    const val PREF_FEATURE_CUE = "tds_preference_featurecue"

    /**
     * A feature key is added after this prefix to form the preference key, so renaming the prefix
     * drops every stored cue status.
     */
    const val FEATURECUE_PREFIX = "tds_featurecue_"

    const val FEATUREHINT_PREFIX = "tds_featurehint_"

    // region Channel Custom Config

    val JUIKER_READ_COUNT_START_DATE: Calendar =
        Calendar.getInstance().apply {
            set(
                2021,
                Calendar.MARCH,
                1,
                0,
                0,
                0
            )
        }
    // endregion

    internal const val PATH_CHECKIN = "points/checkin"
    const val PATH_GET_CRUMB = "/api/v1/gql/saved_query?namespace=community&version=v1&id=community-crumb"

    /**
     * This handler only prints the stack trace. The failed coroutine is not retried, and the
     * exception is not passed on.
     */
    val defaultExceptionHandler = CoroutineExceptionHandler { _, exception -> exception.printStackTrace() }
    /**
     * This is read from the system property on every access, so it can be changed at runtime.
     */
    val isFunctionalTest get() = "true" == System.getProperty("functionalTest")

    /**
     * The call form of [isFunctionalTest], e.g. Constants.isFunctionalTest().
     */
    @JvmName("isFunctionalTestOf")
    fun isFunctionalTest(): Boolean = isFunctionalTest
}

/*
 * Gathers shared constants: argument and result keys, page sizes, error and no-content status
 * codes, request codes, a timeout and assorted limits and action strings. Every value is a
 * compile-time constant except DEFAULT_ADULT_IMAGE_CONFIG, which builds a
 * MonocleEnvironment.IMNCImageLoader.Config object.
 */
package com.yahoo.mobile.client.android.monocle

import kotlin.annotation.AnnotationRetention

object MonocleConstants {
    /* SavedState Keys */
    const val ARG_PRODUCT = "product"
    const val ARG_TARGET_OPEN = "target_open"
    const val ARG_OPEN_PICKER_FROM_SECTION = "open_picker_from_section"
    const val ARG_EVENT_FILTERS = "event_filters"
    const val ARG_DEFAULT_FILTER_SET = "default_filter_set"
    const val ARG_ENABLE_COMPARE_BUTTON = "enable_compare_button"
    const val ARG_SEARCH_RESULT = "search_result"
    const val ARG_TRACKING_PARAMETER = "tracking_parameter"
    const val ARG_CONDITION_DATA = "condition_data"
    const val ARG_EXTRA_FILTERS = "extra_filters"
    const val ARG_SAVED_STATE = "saved_state"

    /* Result Keys */
    const val RESULT_KEY_MERCHANT_BACKFILL = "merchant_backfill"

    /* page size */
    const val SRP_PRODUCT_PAGE_SIZE = 20
    const val SRP_MERCHANT_BACKFILL_PAGE_SIZE = 10

    /* error codes */
    const val ERROR_UNKNOWN = 0
    /**
     * Error codes are 0 or negative, and the no-content statuses below run from -4 to -11, so no
     * error code and status code share a value; ERROR_CANCELED sits apart at -99.
     */
    const val ERROR_NO_NETWORK_CONNECTION = -1
    const val ERROR_UNKNOWN_HOST = -2
    const val ERROR_SOCKET_TIMEOUT = -3
    const val ERROR_CANCELED = -99

    /* no-content status codes */
    const val STATUS_NO_CONTENT_GENERAL = -4
    const val STATUS_NO_CONTENT_GENERAL_FILTERS = -5
    const val STATUS_NO_CONTENT_INSTORE = -6
    const val STATUS_NO_CONTENT_INSTORE_CATEGORY = -7
    const val STATUS_NO_CONTENT_INSTORE_FILTERS = -8
    const val STATUS_NO_CONTENT_SIMILAR_PRODUCTS = -9
    const val STATUS_NO_CONTENT_INCATEGORY = -10
    const val STATUS_NO_CONTENT_CROSS_PROPERTY_BACKFILL = -11

    /**
     * SOURCE retention means the annotation is discarded at compile time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ResultStatus

    /* const parameters */
    const val MONOCLE_SP_PREFIX_NO_LOGIN = "NOGUID"
    const val API_TIMEOUT_IN_SECOND = 10L

    const val FILTER_SECTION_EXTEND_TRANSITION_DURATION = 150
    const val STORE_VOUCHER_ROOT_CATEGORY_ID = "152984510"

    const val VIDEO_SUBMODULE_MIN_VERSION = 100

    const val REQUEST_CODE_OPEN_APP_SETTING_PAGE = 1
    /**
     * Shares the value 1 with REQUEST_CODE_OPEN_APP_SETTING_PAGE above.
     */
    const val REQUEST_PERMISSION_IMAGE_SEARCH = 1

    /**
     * Maximum number of custom filter options
     */
    const val MAX_CUSTOM_FILTER_OPTIONS = 20

    const val MONOCLE_CROSS_PROPERTY_BACKFILL_OFFSET = 20

    /**
     * Unlike the const values, this Config object is built once, when MonocleConstants is first
     * initialized.
     */
    val DEFAULT_ADULT_IMAGE_CONFIG =
            MonocleEnvironment.IMNCImageLoader.Config(
                    4,
                    3
            )

    const val MONOCLE_SRP_GRID_SPAN_COUNT = 2

    const val SRP_ITEM_MAX_IMAGE_DISPLAY_COUNT = 6

    const val CATEGORY_ID_PREDICTED_CLOTHES: String = "predicted_category_clothes"

    const val ACTION_REQUEST_SCROLL_TO_TOP = "action_request_scroll_to_top"
    const val ACTION_REQUEST_COMPARSION_PRODUCTS = "action_request_comparsion_products"
}

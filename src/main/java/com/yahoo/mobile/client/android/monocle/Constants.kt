/*
 * Holds compile-time limits, defaults and key strings shared by the search screens; as const vals
 * they are inlined where used and need no setup.
 */
package com.yahoo.mobile.client.android.monocle

object Constants {
    // 系統最大可保留歷史關鍵字筆數
    const val MAX_HISTORY_SIZE = 30
    const val ASSIST_FETCH_SIZE = 10

    // 下拉式選單中最多顯示推廣關鍵字數量
    const val ASSIST_MAX_PROMOTION_COUNT = 5

    // 下拉式選單中最多顯示符合歷史關鍵字數量
    @Suppress("unused") const val ASSIST_MAX_MATCHED_HISTORY_COUNT = 1

    // 歷史關鍵字收合階段顯示最大筆數
    const val HISTORY_MORE_THRESHOLD = 5

    // default const value
    const val DEFAULT_IMAGE_BLUR_RADIUS = 4
    const val DEFAULT_IMAGE_BLUR_DOWN_SAMPLING = 3

    // Category 預設開啟時所抓的搜尋結果數量
    const val CATEGORY_SEARCH_FETCH_SIZE = 4

    // 大型選項數量門檻
    @Suppress("unused") const val LARGE_OPTIONS_THRESHOLD = 20

    /**
     * Argument keys: whoever stores a value under one of these keys and whoever reads it must use
     * the same constant.
     */
    const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"
    const val ARG_THEME_ID = "arg_theme_id"

    // 銷售量超過以下的商品在畫面上會顯示已售幾件
    const val MIN_SALES_COUNT_TO_SHOW = 50
    // Promotions
    const val PROMOTION_PAGE_SIZE = 20
    const val PROMOTION_PRODUCT_DISPLAY_COUNT = 4

    // Feature hint 顯示時間。
    const val FEATURE_HINT_DISPLAY_TIME = 6000L

    /**
     * Standard HTTP Forbidden status code.
     */
    const val HTTP_FORBIDDEN = 403
}

/*
 * Holds the screen-name strings and the page-type enum used for Google Analytics screen views. The
 * enum is the only part read by the logger's own code: GoogleAnalyticsLogger.logScreenView maps it
 * onto the analytics library's page type. The string constants are plain compile-time values, and
 * nothing in this object checks or registers them.
 */
package com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics

object GA4Params {
    /**
     * Each entry needs a branch in the when inside GoogleAnalyticsLogger.logScreenView. That when
     * is an expression with no else, so adding an entry here stops compilation until a branch is
     * added there.
     */
    enum class PageType {
        HOME,
        MINIHOME,
        UTILITY,
    }

    const val PAGE_TUTORIAL_LOGIN_SCREEN = "tutorial_login"
    const val PAGE_TUTORIAL_THEME_SCREEN = "tutorial_theme"
    const val PAGE_TUTORIAL_TABORDER_SCREEN = "tutorial_taborder"
    const val PAGE_TUTORIAL_NOTIFICATION_SCREEN = "tutorial_notification"
    const val PAGE_MBOX_SCREEN = "mbox"
    const val PAGE_MEMBER_CENTRY_SCREEN = "member_centry"
    const val PAGE_MEMBER_TASKLIST_SCREEN = "member_tasklist"
    const val PAGE_FOLLOW_SCREEN = "follow"
    const val PAGE_WEBVIEW_SCREEN = "webview"
    /**
     * Unlike most names here, this value ends in an underscore, as do the other newsland and
     * disneyland entries. Any string built from it keeps that trailing character, so changing it
     * changes those strings too.
     */
    const val PAGE_COZYLAND_TAB_SCREEN = "cozyland_"
    const val PAGE_COZYLAND_LIST_SCREEN = "cozyland_list"
    const val PAGE_COZYLAND_SRP_SCREEN = "cozyland_srp"
    const val PAGE_SAVE_CONTENT_SCREEN = "save_content"
    const val PAGE_SAVE_BOOKMARK_SCREEN = "save_bookmark"
    const val PAGE_NEWSLAND_DEFAULT_TAB_ID_SCREEN = "newsland_default_"
    const val PAGE_NEWSLAND_CUSTOMIZE_TAB_SCREEN = "newsland_customize_"
    const val PAGE_NEWSLAND_TAB_ORDER_SETTING_SCREEN = "newsland_setting"
    const val PAGE_DISNEYLAND_TAB_ID_SCREEN = "disneyland_"
    const val PAGE_WEBSEARCH_SCREEN = "websearch"
    const val PAGE_QUIZ_COVER_SCREEN = "quiz_cover"
    const val PAGE_QUIZ_QUESTION_SCREEN = "quiz_question"
    const val PAGE_QUIZ_RESULT_SCREEN = "quiz_result"
    const val PAGE_YMENU_HOME_SCREEN = "ymenu_home"
    const val PAGE_YMENU_SETTING_SCREEN = "ymenu_setting"
    const val PAGE_UTILITY_CARDPAGE_SCREEN = "utility_cardpage"
    const val PAGE_UTILITY_SETTING_SCREEN = "utility_setting"
    const val PAGE_APP_SETTING_SCREEN = "app_setting"
    const val PAGE_VIDEOSEARCH_SCREEN = "videosearch"
    const val PAGE_VIDEOSEARCH_SRP_SCREEN = "videosearch_srp"
    const val PAGE_VIDEO_CLIPS_SCREEN = "video_clips"
    const val PAGE_VIDEO_TVTAB_SCREEN = "video_tvtab"
    const val PAGE_VIDEO_VOD_SCREEN = "video_vod"
    const val PAGE_HISTORY_VIDEO_SCREEN = "history_video"
}

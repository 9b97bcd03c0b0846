/*
 * Names the page states a quiz campaign can show, from preload to result.
 */
package com.yahoo.mobile.client.android.oldpilot.quizcampaign

enum class PageType {
    PRELOAD,
    ERROR,
    COVER,
    QUIZ,
    RESULT
}

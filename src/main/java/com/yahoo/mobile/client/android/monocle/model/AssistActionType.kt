package com.yahoo.mobile.client.android.monocle.model

/**
 * AssistActionType
 */
enum class AssistActionType {
    /**
     * More
     */
    More,

    /**
     * DeleteAll
     */
    DeleteAll
}

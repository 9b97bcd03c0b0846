/*
 * Lists the error categories that a PCTError can carry.
 */
package com.valsatec.android.podcast.core.model

enum class PCTErrorCode {
    NO_CONTENT,
    NO_INTERNET,
    PLAYER_ERROR,
    API_REQUEST_ERROR,
    NO_FOLLOWED_ITEMS,
    SEARCH_NO_MATCHED_ITEMS,
}

package com.yahoo.mobile.client.android.monocle.model

/**
 * Actions that can be linked to a 'more' button
 */
enum class MNCMoreButtonAction {
    /**
     * Ordinal order matters if these values are stored or compared by position.
     */
    Similar,
    Notify
}

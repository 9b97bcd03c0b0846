package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

/**
 * States for the Book of Answer view navigation.
 */
enum class ViewState {
    /**
     * The Book of Answer view has three states, starting from the cover.
     */
    COVER,
    FOCUSING,
    ANSWER
}

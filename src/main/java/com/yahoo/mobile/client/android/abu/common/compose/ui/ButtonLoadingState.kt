package com.yahoo.mobile.client.android.abu.common.compose.ui

/**
 * Button loading state for primary button with loading effect. It only keeps what the button
 * should display, not which loading process is running.
 */
enum class ButtonLoadingState {

    /**
     * Indicate the process is triggered
     */
    LoadingStart,

    /**
     * Indicate the process is finished
     */
    LoadingEnd,
}

/*
 * Button kinds; only Primary carries data, a nullable loading state, so Text and Secondary are
 * singletons.
 */
package com.yahoo.mobile.client.android.traffic.ui.view

sealed class ButtonType {
    data class Primary(
        val loadingState: ButtonLoadingState? = null,
    ) : ButtonType()

    object Text : ButtonType()

    object Secondary : ButtonType()
}

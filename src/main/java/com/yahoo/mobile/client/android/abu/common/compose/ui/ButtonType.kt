/*
 * Button styles. Only Primary carries data: an optional loading state that is null by default.
 */
package com.yahoo.mobile.client.android.abu.common.compose.ui

sealed class ButtonType {

    data class Primary(
        val loadingState: ButtonLoadingState? = null
    ) : ButtonType()

    object Secondary : ButtonType()

    object Text : ButtonType()

}

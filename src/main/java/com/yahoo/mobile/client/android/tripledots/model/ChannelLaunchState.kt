/*
 * Bundles the options a channel screen is opened with into one immutable value. Every field
 * defaults to null or false, so callers set only what they need and can pass the value around as a
 * single argument.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.model.gql.TDSDailyCheckInState
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState

data class ChannelLaunchState(
    val navigateSearchResultArgs: NavigateSearchResultArgs? = null,
    val chatroomCarouselState: ChatroomCarouselState? = null,
    val openMessageEditor: TDSInputPanelFunction? = null,
    val launchFromInternal: Boolean = false,
    val anchorMessageId: String? = null,
    val isPreviewMode: Boolean = false,
    val dailyCheckInstate: TDSDailyCheckInState? = null,
) {

    /**
     * Challenge mode is derived rather than stored: it is on exactly when a daily check-in state
     * is present, so passing a null dailyCheckInstate turns it off.
     */
    val isChallengeMode: Boolean
        get() = dailyCheckInstate != null

    companion object {
        /**
         * Builds the same value as the constructor with identical defaults, passing each argument
         * positionally in declaration order.
         */
        fun exportState(
            navigateSearchResultArgs: NavigateSearchResultArgs? = null,
            chatroomCarouselState: ChatroomCarouselState? = null,
            openMessageEditor: TDSInputPanelFunction? = null,
            launchFromInternal: Boolean = false,
            anchorMessageId: String? = null,
            isPreviewMode: Boolean = false,
            dailyCheckInstate: TDSDailyCheckInState? = null
        ): ChannelLaunchState {
            return ChannelLaunchState(
                navigateSearchResultArgs,
                chatroomCarouselState,
                openMessageEditor,
                launchFromInternal,
                anchorMessageId,
                isPreviewMode,
                dailyCheckInstate
            )
        }
    }
}

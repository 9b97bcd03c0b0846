package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge

/**
 * Defines the types of VOD Challenges we can have
 * [VIDEO_CHALLENGE_VIEW] means that the actions of the VideoActionRecords are started
 * within the [VideoChallengeViewModel] class itself
 * [MEMBER_PANEL] means that the ViewModel of type [VideoChallengeViewModel]
 * does not start the actions itself and only receives their results
 *
 * The value of the variable [vodChallengeControlType] defines which behavior is used
 */
enum class VODChallengeControlType {
    /**
     * Each ViewModel method checks this value and throws UnsupportedOperationException when called
     * under the other type.
     */
    VIDEO_CHALLENGE_VIEW, MEMBER_PANEL
}

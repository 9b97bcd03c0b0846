/*
 * Enumerates the ad feedback choices and menu actions, with UNKNOWN as a separate value.
 */
package com.quatador.mobile.ads.adFeedback.utils

enum class FeedbackType {
    POSITIVE,
    NEGATIVE,
    WHY_THIS_AD,
    HIDE_THIS_AD,
    ADVERTISE_WITH_US,
    GO_AD_FREE,
    TOO_MANY_ADS,
    OFFENSIVE,
    BROKEN_AD,
    MISLEADING,
    SCAM,
    SOMETHING_ELSE,
    UNKNOWN,
}

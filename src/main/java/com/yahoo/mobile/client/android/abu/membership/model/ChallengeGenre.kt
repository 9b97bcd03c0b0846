/*
 * Selects which JSON parser builds a challenge; unknown values mean PERSONAL.
 */
package com.yahoo.mobile.client.android.abu.membership.model

enum class ChallengeGenre {
    PERSONAL,
    REFERRAL
}

/*
 * Holds the result of verifying a referral: a challenge identifier and a name.
 */
package com.yahoo.mobile.client.android.abu.membership.model

data class ReferralVerifyResult (val challengeId: String,
                                 val name: String)

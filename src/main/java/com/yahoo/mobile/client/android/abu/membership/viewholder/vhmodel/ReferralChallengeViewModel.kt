/*
 * Holds the display values for a referral challenge card as plain constructor properties that
 * implement ChallengeViewModel, with data keeping the source object.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

class ReferralChallengeViewModel(
    override val data: Any,
    override val name: CharSequence,
    override val reward: String,
    override val description: String,
    override val currentProgress: Int,
    override val totalProgress: Int,
    override val deeplink: String,
    override val yi13nPosition: Int
) : ChallengeViewModel

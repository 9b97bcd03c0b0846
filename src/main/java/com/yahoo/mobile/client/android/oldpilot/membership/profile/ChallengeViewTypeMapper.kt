/*
 * Maps a challenge model to an adapter view type number, giving referral challenges a type of
 * their own.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ReferralChallengeViewModel

private object ChallengeViewTypeMapper : (ChallengeViewModel) -> Int {
    override fun invoke(challengeViewModel: ChallengeViewModel): Int {
        // Personal challenges and any other subtype share type 3; only referral challenges get 11.
        return when(challengeViewModel) {
            is ReferralChallengeViewModel -> 11
            is PersonalChallengeViewModel -> 3
            else -> 3
        }
    }

}

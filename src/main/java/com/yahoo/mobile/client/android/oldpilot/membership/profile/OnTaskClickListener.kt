/*
 * Function object that forwards a clicked challenge to the fragment's onTaskClicked, usable
 * wherever a (ChallengeViewModel) -> Unit callback is expected.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel

private class OnTaskClickListener(private val fragment: UserProfileFragment) : (ChallengeViewModel) -> Unit {
    override fun invoke(challengeViewModel: ChallengeViewModel) {
        fragment.onTaskClicked(challengeViewModel)
    }

}

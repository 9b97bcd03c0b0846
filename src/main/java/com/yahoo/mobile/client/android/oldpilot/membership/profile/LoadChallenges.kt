/*
 * Suspending fragment extension that returns the fragment's fetchChallenges result unchanged, null
 * included.
 */
package com.yahoo.mobile.client.android.oldpilot.membership.profile

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel

/**
 * Load Challenges
 */
private suspend fun UserProfileFragment.loadChallenges(): List<ChallengeViewModel>? {
    return fetchChallenges()
}

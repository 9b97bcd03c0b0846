/*
 * Suspend extension on MyTabViewModel that returns getChallengeList's result without transforming
 * it.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab

import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.ChallengeViewModel

internal suspend fun MyTabViewModel.fetchChallengeList(): List<ChallengeViewModel> {
    return getChallengeList()
}

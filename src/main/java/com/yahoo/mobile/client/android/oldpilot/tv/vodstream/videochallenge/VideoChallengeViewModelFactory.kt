/*
 * Builds VideoChallengeViewModel for ViewModelProvider from the account helper, TOS manager and
 * control type. modelClass is never checked, so the factory only suits requests for
 * VideoChallengeViewModel.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.videochallenge

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager

@StabilityInferred(parameters = 0)
class VideoChallengeViewModelFactory(
    private val accountHelper: AccountHelper,
    private val tosManager: TosManager,
    private val challengeControlType: VODChallengeControlType
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        VideoChallengeViewModel(accountHelper, tosManager, challengeControlType) as T
}

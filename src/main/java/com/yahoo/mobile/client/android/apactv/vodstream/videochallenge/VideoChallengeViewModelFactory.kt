/*
 * Supplies VideoChallengeViewModel instances built from the stored account and terms-of-service
 * managers.
 */
package com.yahoo.mobile.client.android.apactv.vodstream.videochallenge

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.abu.core.account.AccountHelper
import com.yahoo.mobile.client.android.abu.membership.tos.TosManager

class VideoChallengeViewModelFactory(
    private val accountHelper: AccountHelper,
    private val tosManager: TosManager
) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and builds a VideoChallengeViewModel for every request.
        return VideoChallengeViewModel(accountHelper, tosManager) as T
    }
}

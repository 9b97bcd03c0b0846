/*
 * Listens for current-account changes and pushes the account held by the helper into the MCS user
 * profile.
 */
package com.yahoo.mobile.client.android.oldpilot.mcs

import android.app.Application
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.account.AccountInfo

/**
 * The implementation of [AccountHelper.AccountsListenerAdapter] for MCS SDK.
 */
class MCSAccountChangedListener(
    private val application: Application,
    private val accountHelper: AccountHelper
) : AccountHelper.AccountsListenerAdapter() {
    /**
     * The passed accountInfo is ignored and the helper's current account is read instead; a null
     * account clears the profile.
     */
    override fun onCurrentAccountChange(accountInfo: AccountInfo?) {
        accountHelper.account.updateMcsUserProfile(application)
    }
}

package com.quatador.mobile.platform.phoenix.core

/**
 * What the account list adapters report to the screen that shows them.
 */
interface AccountSwitcherAdapterListener {
    fun onTapAccount(account: IAccount)
    fun onTapAccountInfo(account: IAccount)
    fun onTapAccountKey(account: IAccount)
    fun onTapInvalidAccount(username: String)
    fun onTapManageAccount()
    fun onTapSignIn()
    fun showProgressDialog()
    fun dismissProgressDialog()
}

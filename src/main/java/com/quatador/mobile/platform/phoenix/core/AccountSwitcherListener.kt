package com.quatador.mobile.platform.phoenix.core

/**
 * What the account list (AccountListFragment) reports to its host, which shows or hides it.
 */
interface AccountSwitcherListener {
    fun onTapAccount()
    fun onTapAccountInfo()
    fun onTapAccountKey()
    fun hideView()
}

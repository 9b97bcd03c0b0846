package com.quatador.mobile.platform.phoenix.core

/**
 * Callbacks for an account picker shown from a scan; exactly one of tap or dismiss ends the
 * selection.
 */
interface AccountSelectorFromScanListener {

    /**
     * @param iAccount: the account the user chose to use when choosing from within accounts on device
     */
    fun onTapAccount(iAccount: IAccount)

    /**
     * dismiss account selection
     */
    fun onDismiss()
}

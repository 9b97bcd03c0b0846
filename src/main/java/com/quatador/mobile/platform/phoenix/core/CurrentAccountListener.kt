/*
 * Callback contract used by CurrentAccountTracker to announce current-account changes.
 */
package com.quatador.mobile.platform.phoenix.core

interface CurrentAccountListener{
    fun notifyAccountChanged(currentAccountUpdatedUserInfo: CurrentAccountUpdatedUserInfo)
}

package com.yahoo.mobile.client.android.mcs.listener

internal interface MCSReloadStoreFrontTabsListener {
    /**
     * Asks the implementer to fetch the store front tabs again.
     */
    fun reloadStoreFrontTabs()
}

/*
 * Interface with one callback that asks for the store front tabs to be reloaded.
 */
package com.yahoo.mobile.client.android.mcs.listener

interface MCSReloadStoreFrontTabsListener {
    fun reloadStoreFrontTabs()
}

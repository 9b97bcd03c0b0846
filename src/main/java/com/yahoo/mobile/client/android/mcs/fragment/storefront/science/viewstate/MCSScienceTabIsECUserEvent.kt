/*
 * Event object that carries one flag, isECUser, for the science tab.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.science.viewstate

internal class MCSScienceTabIsECUserEvent(
    val isECUser: Boolean
)

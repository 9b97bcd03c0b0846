/*
 * Holds the everyday feature's currency codes and sets up its preference stores through a one-time
 * init, and exposes a shared topic manager.
 */
package com.yahoo.mobile.client.android.abu.everyday

import android.app.Application
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.invoice.InvoicePreference

object EverydayModule {
    /**
     * Both codes are lateinit, so reading them before init throws.
     */
    lateinit var currencyPrimaryCode: String
    lateinit var currencyDefaultCode: String

    private var isInitialized = false

    fun init(
        application: Application,
        currencyPrimaryCode: String,
        currencyDefaultCode: String,
        widgetClass: Class<*>? = null
    ) {
        // Only the first call has any effect, and later calls with different codes or widget class
        // are ignored.
        if (isInitialized) return else isInitialized = true
        this.currencyPrimaryCode = currencyPrimaryCode
        this.currencyDefaultCode = currencyDefaultCode
        EverydayPreferences.init(application)
        InvoicePreference.init(application, widgetClass)
    }

    /**
     * Created along with the object, so it is available whether or not init has run.
     */
    val everydayTopicManager = EverydayTopicManager()
}

package com.yahoo.mobile.client.android.abu.common.network

/**
 * Supplies the language and region codes as separate strings.
 */
interface LocaleProvider {
    /**
     * Get language code.
     */
    fun getLang(): String

    /**
     * Get region code.
     */
    fun getRegion(): String
}

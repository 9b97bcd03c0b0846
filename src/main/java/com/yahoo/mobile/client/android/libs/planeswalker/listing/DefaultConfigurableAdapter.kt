/*
 * A plain ConfigurableAdapter owning one AdapterConfiguration, created with it and returned on
 * every access.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.listing

class DefaultConfigurableAdapter : ConfigurableAdapter {
    private val _configuration = AdapterConfiguration()

    override val configuration: AdapterConfiguration
        get() = _configuration
}

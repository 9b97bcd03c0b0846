/*
 * Singleton implementation whose getters return fixed host strings, the same value on every read,
 * with no configuration or locale involved.
 */
package com.yahoo.mobile.client.android.home

internal object HomeHostProvider : AbstractHomeHostProvider() {

    override val urlHostEveryday: String
        get() {
            return "https://everyday-gateway.example"
        }

    override val urlHostEverydayPostOrderSetting: String
        get() {
            return "https://post-order-setting.example"
        }

}

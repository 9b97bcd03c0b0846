/*
 * Chooses the base URL for the activities requests of RushBuyDataSource from the environment key
 * that EnvironmentSwitchUtils reports, in the same way as RushBuyEcProvider but with its own
 * hosts.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider

/**
 * Figure out and stores the correct Host value.
 *
 * There are three available hosts: [Host.Production], [Host.Staging], and [Host.Canary].
 */
internal object RushBuyHostProvider : AbstractSuperApiHostProvider() {

    override val apiHost: String
        get() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.Canary.host
            else -> Host.Production.host
        }

    /**
     * Each host ends with a slash, and Canary alone names an explicit port.
     */
    enum class Host(val host: String) {
        Production("https://rushbuy.shop.example/"),
        Staging("https://sb-rushbuy.shop.example/"),
        Canary("https://rushbuy-canary.shop.example:4443/")
    }
}

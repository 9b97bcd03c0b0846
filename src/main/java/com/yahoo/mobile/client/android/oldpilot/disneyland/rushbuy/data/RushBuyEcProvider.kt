/*
 * Chooses the base URL for the rewardInfo requests of RushBuyEcDataSource from the environment key
 * that EnvironmentSwitchUtils reports; that data source reads it each time it builds a client.
 */
package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.data

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider

/**
 * Figure out and stores the correct Host value.
 *
 * There are three available hosts: [Host.Production], [Host.Staging], and [Host.Canary].
 */
internal object RushBuyEcProvider : AbstractSuperApiHostProvider() {

    /**
     * Evaluated on every access, so a switched environment applies to the next request; keys other
     * than STAGING or CANARY fall back to Production.
     */
    override val apiHost: String
        get() = when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.Canary.host
            else -> Host.Production.host
        }

    enum class Host(val host: String) {
        Production("https://graphql.store.example/"),
        Staging("https://staging-graphql.store.example/"),
        Canary("https://canary-graphql.store.example/")
    }
}

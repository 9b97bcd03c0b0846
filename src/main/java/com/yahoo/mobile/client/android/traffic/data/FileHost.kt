/*
 * Supplies the base URL for the file host. It chooses among the Host entries using the current
 * environment key from EnvironmentSwitchUtils.
 */
package com.yahoo.mobile.client.android.traffic.data

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider

object FileHost: AbstractSuperApiHostProvider() {

    enum class Host constructor(
        val host: String,
    ) {
        Production("https://assets-cdn.example/"),
        Staging("https://stage-assets-cdn.example/"),
        /**
         * Canary uses the same URL as Staging.
         */
        Canary("https://stage-assets-cdn.example/")
    }

    /**
     * Nothing is cached, so each read reflects the current environment. The when has no else, so a
     * new Environment constant would have to be added here before this compiles.
     */
    override val apiHost: String get() =
        when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.Canary.host
            EnvironmentSwitchUtils.Environment.PRODUCTION -> Host.Production.host
        }

}

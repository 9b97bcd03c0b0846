/*
 * Supplies the base URL for the common server API. It picks the URL by matching the environment
 * key from EnvironmentSwitchUtils against the Host entries.
 */
package com.yahoo.mobile.client.android.traffic.data

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider

object CommonServerHost: AbstractSuperApiHostProvider() {

    enum class Host constructor(
        val host: String,
    ) {
        Production("https://transit-core.example/"),
        Staging("https://stage-transit-core.example/"),
        /**
         * Canary uses the same URL as Staging.
         */
        Canary("https://stage-transit-core.example/")
    }

    /**
     * The URL is worked out again on every read, so a switched environment applies to the next
     * caller. Because the when has no else branch, it must name every Environment constant to
     * compile.
     */
    override val apiHost: String get() =
        when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.Canary.host
            EnvironmentSwitchUtils.Environment.PRODUCTION -> Host.Production.host
        }

}

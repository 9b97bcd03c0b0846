/*
 * Supplies the base URL for the preference service. It chooses among the Host entries by the
 * environment key that EnvironmentSwitchUtils reports.
 */
package com.yahoo.mobile.client.android.traffic.data

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider

object PreferenceHost: AbstractSuperApiHostProvider() {

    enum class Host constructor(
        val host: String,
    ) {
        /**
         * These URLs have no trailing slash, while the common server and file host URLs do.
         */
        Production("https://prefs-service.example"),
        Staging("https://staging-prefs-service.example"),
        Canary("https://staging-prefs-service.example")
    }

    /**
     * Each read checks the environment again. Canary shares the staging URL, and the when must
     * cover every Environment constant because it has no else.
     */
    override val apiHost: String get() =
        when (EnvironmentSwitchUtils.getEnvHostKey()) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.Canary.host
            EnvironmentSwitchUtils.Environment.PRODUCTION -> Host.Production.host
        }

}

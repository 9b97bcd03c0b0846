package com.yahoo.mobile.client.android.abu.monocle_helper.datasource

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider

private object EcSearchHostProvider : AbstractSuperApiHostProvider() {
    enum class Host(val host: String) {
        Production("https://search.shop.example"),
        /**
         * Reached through the CANARY environment despite its name.
         */
        PP("https://canary-search.shop.example"),
        Staging("https://staging-search.shop.example")
    }

    /**
     * Only STAGING and CANARY get their own hosts; every other environment, including any added
     * later, falls back to Production.
     */
    override fun getApiHost(): String =
        when (EnvironmentSwitchUtils.envHostKey) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.PP.host
            else -> Host.Production.host
        }
}

package com.yahoo.mobile.client.android.abu.monocle_helper.datasource

import com.yahoo.mobile.client.android.abu.common.environment.EnvironmentSwitchUtils
import com.yahoo.mobile.client.android.abu.common.network.AbstractSuperApiHostProvider

private object SawaHostProvider : AbstractSuperApiHostProvider() {
    enum class Host(val host: String) {
        Production("https://graphql.shop.example"),
        Staging("https://staging-graphql.shop.example"),
        Canary("https://canary-graphql.shop.example"),
        Beta("https://dev-graphql.shop.example")
    }

    /**
     * Beta is never selected here; any environment other than STAGING or CANARY uses Production.
     */
    override fun getApiHost(): String =
        when (EnvironmentSwitchUtils.envHostKey) {
            EnvironmentSwitchUtils.Environment.STAGING -> Host.Staging.host
            EnvironmentSwitchUtils.Environment.CANARY -> Host.Canary.host
            else -> Host.Production.host
        }
}

/*
 * Builds a Feature from Config, or null when neither membership key is present. As a side effect,
 * parse passes the config to AbuWebBrowserConfiguration and, through setup, pushes the membership
 * settings into MembershipConfiguration.
 */
package com.yahoo.mobile.client.android.oldpilot.feature

import com.yahoo.android.yconfig.Config
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration

class Feature private constructor() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun parse(config: Config, latest: Boolean = false): Feature? {
            return if (config.isEmpty(latest)) {
                null
            } else {
                Feature().apply {
                    membership = config.getMembershipConfig(latest)

                    AbuWebBrowserConfiguration.initFeatureConfig(config)

                    // setup reads membership, so it must follow the assignment above.
                    setup()
                }
            }
        }
    }

    lateinit var membership: Membership
        private set

    fun isReady(): Boolean {
        // True for each Feature that parse returns.
        return ::membership.isInitialized
    }
}

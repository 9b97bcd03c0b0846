/*
 * Supplies the Flurry key required by IProductBuildConfigFields as a fixed string.
 */
package com.yahoo.mobile.client.android.oldpilot

object ProductBuildConfigFields : IProductBuildConfigFields {
    override val FLURRY_KEY: String = "YOUR_FLURRY_API_KEY"
}

/*
 * Tabs that MCSFeatureConfig can enable and check with isTabEnabled.
 */
package com.yahoo.mobile.client.android.mcs.config

enum class MCSSdkTab{
    REWARD
}

/*
 * Wraps a RemoteConfigs that is non-null and has no default, so it must be passed in.
 */
package com.yahoo.mobile.client.android.mcs.model

data class RemoteConfigsData(
        val remoteConfigs: RemoteConfigs
)

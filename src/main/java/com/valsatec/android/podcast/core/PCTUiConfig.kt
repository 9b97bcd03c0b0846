package com.valsatec.android.podcast.core

/**
 * Config the UI behavior here
 */
data class PCTUiConfig(
    val discoverPageConfig: PCTDiscoverPageConfig = PCTDiscoverPageConfig(),
    val commonPageConfig: PCTCommonPageConfig = PCTCommonPageConfig()
)

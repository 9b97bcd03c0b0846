package com.yahoo.mobile.client.android.mcs.config

import android.content.Context
import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.delegate.MCSBehaviorDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSCollectionDelegate
import com.yahoo.mobile.client.android.mcs.delegate.MCSEventTracker
import com.yahoo.mobile.client.android.mcs.delegate.MCSImageLoader
import com.yahoo.mobile.client.android.mcs.network.MCSHttpClientConfiguration
import com.yahoo.mobile.client.android.mcs.tracking.MCSScreen
import java.lang.ref.WeakReference

/**
 * The complete MCS Core configuration.
 */
data class MCSCoreConfig internal constructor(
    /** Application context from the host application */
    private val appContextRef: WeakReference<Context>,
    /** MCS Property */
    val property: MCSCore.Property,
    /** MCS API Environment */
    val apiEnvironment: MCSCore.ApiEnvironment,
    /** MCS Web Environment */
    val webEnvironment: MCSCore.WebEnvironment,
    /** MCS Log Level */
    val logLevel: MCSCore.LogLevel,
    /** MCS User Agent */
    val userAgent: String,
    /** Map between Screen and SpaceId */
    val spaceIdMap: Map<MCSScreen, Long>,
    /** MCS Callbacks */
    val eventTracker: MCSEventTracker,
    val imageLoader: MCSImageLoader,
    val behaviorDelegate: MCSBehaviorDelegate,
    /** Feature switches and enabled tabs **/
    val featureConfig: MCSFeatureConfig,
    val collectionDelegate: MCSCollectionDelegate?,
    val coServerName: String?,
    val httpClientConfiguration: MCSHttpClientConfiguration?,
    @StyleRes val themeResId: Int,
) {
    /**
     * Resolved once, when the config is constructed, so a context that has already been collected
     * fails right here with IllegalStateException and never later. The config then holds a strong
     * reference to this context for its own lifetime, while the constructor parameter itself stays
     * weak.
     */
    val appContext: Context =
        appContextRef.get() ?: throw IllegalStateException("application context is invalid after MCSCore.init()")
}

package com.yahoo.mobile.client.android.monocle

import android.webkit.WebView
import android.widget.ImageView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import java.lang.ref.WeakReference

/**
 * Builds the immutable config from params. Context, imageLoader, trackingDelegate and likeDelegate
 * are required, so setupMissingFields should run first or this throws IllegalStateException.
 */
internal fun MonocleEnvironment.Params.createConfig(): MonocleEnvironment.Config {
    val context = this.context ?: throw IllegalStateException("context is missing")
    val utherHostEnvironment = this.utherHostEnvironment
    val prismHostEnvironment = this.prismHostEnvironment
    val gqlHostEnvironment = this.gqlHostEnvironment
    val imageLoader = this.imageLoader ?: throw IllegalStateException("imageLoader is missing")
    // Falls back to the regular imageLoader when no compose loader is given; the final throw is
    // reached only if both are null.
    val composeImageLoader = this.composeImageLoader
        ?: this.imageLoader
        ?: throw IllegalStateException("compose imageLoader is missing")
    // Defaults go in first and caller entries second, so a caller-supplied space id overrides the
    // default for the same key.
    val spaceIdMap = mutableMapOf<MNCSpaceId, Long>().apply {
        putAll(getDefaultSpaceIdMap(MonocleEnvironment.appProperty))
        putAll(this@createConfig.spaceIdMap ?: emptyMap())
    }
    val trackingDelegate = this.trackingDelegate
        ?: throw IllegalStateException("trackingDelegate is missing")
    val likeDelegate = this.likeDelegate
        ?: throw IllegalStateException("likeDelegate is missing")
    val moreButtonDelegate = this.moreButtonDelegate
    val toastDelegate = this.toastDelegate
    val themeDelegate = this.themeDelegate
    // The app's own property is dropped from the backfill list, so backfill never points back at
    // itself. A null list becomes empty.
    val crossPropertyBackfill = (this.crossPropertyBackFill ?: emptyList()).filter { 
        it != this.appProperty 
    }
    val customUserAgent = this.customUserAgent
    val httpClientConfiguration = this.httpClientConfiguration
    val searchSuggestionDelegate = this.searchSuggestionDelegate
    val searchHistoryMaxSize = this.searchHistoryMaxSize
    val videoComponent = this.videoComponent
    // A missing adult image config falls back to the shared default rather than failing.
    val adultImageConfig = this.adultImageConfig ?: MonocleConstants.DEFAULT_ADULT_IMAGE_CONFIG
    return MonocleEnvironment.Config(
        context = context,
        utherHostEnvironment = utherHostEnvironment,
        prismHostEnvironment = prismHostEnvironment,
        gqlHostEnvironment = gqlHostEnvironment,
        imageLoader = imageLoader,
        composeImageLoader = composeImageLoader,
        spaceIdMap = spaceIdMap,
        trackingDelegate = trackingDelegate,
        likeDelegate = likeDelegate,
        crossPropertyBackFill = crossPropertyBackfill,
        moreButtonDelegate = moreButtonDelegate,
        toastDelegate = toastDelegate,
        themeDelegate = themeDelegate,
        customUserAgent = customUserAgent,
        httpClientConfiguration = httpClientConfiguration,
        searchSuggestionDelegate = searchSuggestionDelegate,
        searchHistoryMaxSize = searchHistoryMaxSize,
        videoComponent = videoComponent,
        adultImageConfig = adultImageConfig,
    )
}

/**
 * Check whether the user is logged in based on whether the cookies is available
 */
internal val MonocleEnvironment.UserProfile?.isLoggedIn: Boolean
    get() {
        // A null profile, null cookies and empty cookies all count as logged out.
        return this?.cookies?.isNotEmpty() == true
    }

/**
 * Apply default values to missing params
 * @return [MonocleEnvironment.Params] with default values to missing fields
 */
internal fun MonocleEnvironment.Params.setupMissingFields(): MonocleEnvironment.Params {
    if (context == null) {
        context = ContextRegistry.applicationContext
    }
    if (appProperty == null) {
        appProperty = MNCAppProperty.Yahoo
    }
    if (imageLoader == null) {
        // This default loader does nothing, so images stay blank unless the host supplies its own
        // loader.
        imageLoader = object : MonocleEnvironment.IMNCImageLoader {
            override fun loadImage(
                url: String?,
                imageView: ImageView,
                config: MonocleEnvironment.IMNCImageLoader.Config?,
                listener: MonocleEnvironment.IMNCImageLoadingStatusListener?
            ) {
            }
        }
    }
    if (trackingDelegate == null) {
        // This no-op tracker lets createConfig pass its required-field check when the host
        // provides no tracking.
        trackingDelegate = object : MonocleEnvironment.IMNCTrackingDelegate {
            override fun logEvent(
                name: String,
                spaceId: Long,
                fromUserInteraction: Boolean,
                params: Map<String, Any?>?,
                linkViews: List<Map<String, String>>?,
                sdkName: String?,
            ) {
            }

            override fun logTelemetryEvent(
                eventName: String,
                params: Map<String, String>,
            ) {
            }

            override fun logDurationEvent(
                eventName: String,
                duration: Long,
                params: Map<String, String>,
            ) {
            }

            override fun logScreenView(
                name: String,
                spaceId: Long,
                fromUserInteraction: Boolean,
                parameters: Map<String, Any?>?,
                linkViews: List<Map<String, String>>?,
                sdkName: String?,
            ) {
            }

            override fun trackWebView(
                webView: WebView,
                callback: MonocleEnvironment.IMNCCompletionCallback
            ) {
            }
        }
    }
    if (likeDelegate == null) {
        likeDelegate = object : MonocleEnvironment.IMNCLikeDelegate {
            override fun isLiked(target: Any): Boolean {
                // With no host delegate, every target reads as not liked and status updates are
                // discarded.
                return false
            }
            override fun updateStatus(
                target: Any,
                isAdd: Boolean,
                listener: WeakReference<MonocleEnvironment.IMNCLikeStatusListener>
            ) {
            }
        }
    }
    return this
}

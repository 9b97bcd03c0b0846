/*
 * Carries the settings for requesting and showing promotions: app identity, placements, API URL,
 * caching, SSL pinning, test and dismissal flags. Callers either pass every value to the public
 * constructor or set fields on Builder, whose setters change it and return it for chaining.
 * build() then hands the Builder to a private constructor that copies each field across and works
 * out isDismissible.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.config

import android.content.Context

/**
 * When this constructor is called directly and isDismissible is left out, it takes the value of
 * enableOfferSuppression, so with suppression off the config is not dismissible.
 */
class PromotionConfig(
    val applicationContext: Context?,
    val applicationId: String?,
    val bundleId: String,
    val placement: Array<String>,
    val appVersion: String,
    val sdkVersion: String?,
    val platform: String,
    val apiUrl: String?,
    val device: String,
    val bucket: String,
    val TTL: Long,
    val optionalFields: Map<String, Any>,
    val enableSSLPinning: Boolean,
    val initSSLPinningProvider: Boolean,
    val useCache: Boolean,
    val cacheSize: Int,
    val showTest: Boolean,
    val enableOfferSuppression: Boolean,
    val requestUrlHeader: String?,
    val launchLandingPage: Boolean,
    val isDismissible: Boolean = enableOfferSuppression
) {

    // Offer suppression always forces the promotion to be dismissible
    private constructor(builder: Builder) : this(
        builder.applicationContext,
        builder.applicationId,
        builder.bundleId,
        builder.placement,
        builder.appVersion,
        builder.sdkVersion,
        builder.platform,
        builder.apiUrl,
        builder.device,
        builder.bucket,
        builder.ttl,
        builder.optionalFields,
        builder.enableSSLPinning,
        builder.initSSLPinningProvider,
        builder.useCache,
        builder.cacheSize,
        builder.showTest,
        builder.enableOfferSuppression,
        builder.requestUrlHeader,
        builder.launchLandingPage,
        if (builder.enableOfferSuppression) true else builder.isDismissible
    )

    /**
     * Fields left unset keep the defaults below; bundleId, placement and appVersion have none, so
     * build() throws UninitializedPropertyAccessException unless all three are set first.
     */
    class Builder {
        var applicationContext: Context? = null
        var applicationId: String? = null
        lateinit var bundleId: String
        lateinit var placement: Array<String>
        lateinit var appVersion: String
        var sdkVersion = "12.22.0"
        // Nullable, so apiUrl(null) clears this default and the built config carries a null
        // apiUrl.
        var apiUrl: String? = "https://promotions-api.example/api/v2/apps/"
        var platform = "android"
        // Declared val with no setter, so every config built through Builder reports this same
        // device string.
        val device = "smartphone"
        var env = "production"
        var bucket = ""
        // Zero unless ttl() is called; the private constructor copies it into the config's TTL
        // property.
        var ttl = 0L
        // Empty map by default; optionalFields() swaps in the given map rather than merging keys
        // into this one.
        var optionalFields: Map<String, Any> = mutableMapOf()
        var enableSSLPinning = true
        var initSSLPinningProvider = true
        var useCache = true
        // Passed through without checks, so a zero or negative size reaches the config as given.
        var cacheSize = 1
        var showTest = false
        var enableOfferSuppression = false
        var requestUrlHeader: String? = null
        var launchLandingPage = false

        // Takes effect only when enableOfferSuppression is false: isDismissible(true) with
        // suppression off gives true, while isDismissible(false) with suppression on still gives
        // true.
        var isDismissible: Boolean = false

        fun isDismissible(dismissible: Boolean): Builder {
            this.isDismissible = dismissible
            return this
        }

        fun apiUrl(apiUrl: String?) : Builder {
            this.apiUrl = apiUrl
            return this
        }

        fun appVersion(appVersion: String) : Builder {
            this.appVersion = appVersion
            return this
        }

        fun applicationContext(applicationContext: Context) : Builder {
            this.applicationContext = applicationContext
            return this
        }

        fun applicationId(applicationId: String) : Builder {
            this.applicationId = applicationId
            return this
        }

        fun bucket(bucket: String) : Builder {
            this.bucket = bucket
            return this
        }

        fun bundleId(bundleId: String) : Builder {
            this.bundleId = bundleId
            return this
        }

        fun cacheSize(cacheSize: Int) : Builder {
            this.cacheSize = cacheSize
            return this
        }

        // Writes useCache; the setter's name differs from the field it sets.
        fun enableCache(useCache: Boolean) : Builder {
            this.useCache = useCache
            return this
        }

        fun enableOfferSuppression(enableOfferSuppression: Boolean) : Builder {
            this.enableOfferSuppression = enableOfferSuppression
            return this
        }

        fun enableSSLPinning(enableSSLPinning: Boolean) : Builder {
            this.enableSSLPinning = enableSSLPinning
            return this
        }

        // Writes showTest, which the config exposes under that name.
        fun enableTest(test: Boolean) : Builder {
            this.showTest = test
            return this
        }

        fun env(env: String) : Builder {
            this.env = env
            return this
        }

        fun initSSLPinningProvider(initSSLPinningProvider: Boolean) : Builder {
            this.initSSLPinningProvider = initSSLPinningProvider
            return this
        }

        fun launchLandingPage(launchLandingPage: Boolean): Builder {
            this.launchLandingPage = launchLandingPage
            return this
        }

        fun optionalFields(fields: Map<String, Any>) : Builder {
            this.optionalFields = fields
            return this
        }

        fun placement(placement: Array<String>) : Builder {
            this.placement = placement
            return this
        }

        fun platform(platform: String) : Builder {
            this.platform = platform
            return this
        }

        fun requestUrlHeader(requestUrlHeader: String?): Builder {
            this.requestUrlHeader = requestUrlHeader
            return this
        }

        fun sdkVersion(sdkVersion: String) : Builder {
            this.sdkVersion = sdkVersion
            return this
        }

        fun ttl(ttl: Long) : Builder {
            this.ttl = ttl
            return this
        }

        // Each call makes a new PromotionConfig from the Builder's current fields, so one Builder
        // can produce several configs.
        fun build() : PromotionConfig {
            return PromotionConfig(this)
        }
    }

    companion object {
        /**
         * Shared string constant, reachable through the companion object without an instance.
         */
        const val APP_SIDE_LAYOUT_VIEW_OPTION = "app_side_layout"
    }
}

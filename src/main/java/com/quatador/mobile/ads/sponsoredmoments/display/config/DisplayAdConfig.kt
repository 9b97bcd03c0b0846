/*
 * Holds the settings for display ad requests and assembles them through a Builder whose setters
 * each return the same Builder, so calls can be chained. build() passes the Builder to a private
 * constructor that copies each field into the primary constructor, and the result exposes only
 * read-only properties. spaceId, bundleId, placement and appVersion have no defaults and must be
 * set before build(), while the other fields fall back to the Builder's initial values.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.config

import android.content.Context

class DisplayAdConfig(
    val applicationContext: Context?,
    val spaceId: String,
    val bundleId: String,
    val placement: Array<String>,
    /**
     * applicationVersion of the parent app. Can be any arbitrary string.
     */
    val appVersion: String,
    val sdkVersion: String?,
    val platform: String,
    val apiUrl: String?,
    val device: String,
    val env: String,
    val bucket: String,
    val TTL: Long,
    val useCache: Boolean,
    val cacheSize: Int
) {
    /**
     * Reading an unset lateinit Builder property here throws UninitializedPropertyAccessException,
     * so build() fails unless spaceId, bundleId, placement and appVersion were all set.
     */
    private constructor(builder: Builder) : this(
        builder.applicationContext,
        builder.spaceId,
        builder.bundleId,
        builder.placement,
        builder.appVersion,
        builder.sdkVersion,
        builder.platform,
        builder.apiUrl,
        builder.device,
        builder.env,
        builder.bucket,
        builder.TTL,
        builder.useCache,
        builder.cacheSize
    )

    /**
     * Setters are private, so values can only be changed through the chained methods below.
     */
    class Builder {
        var applicationContext: Context? = null
            private set
        // No default value, so build() fails if this or any other lateinit property is left unset.
        lateinit var spaceId: String
            private set
        lateinit var bundleId: String
            private set

        /**
         * Array of placement values.
         * These values can be any arbitrary string.
         */
        lateinit var placement: Array<String>
            private set

        lateinit var appVersion: String
            private set
        var sdkVersion: String? = "12.5.2"
            private set
        var apiUrl: String? = "https://ad-api.example/api/v1/app/"
            private set
        var platform: String = "android"
            private set
        var env: String = "production"
            private set
        // A val with no setter method, so every config built here carries this device value.
        val device: String = "smartphone"
        // Defaults to an empty string, with TTL at 0; no range check is done on these or on
        // cacheSize.
        var bucket: String = ""
            private set
        var TTL: Long = 0
            private set
        var useCache: Boolean = true
            private set
        var cacheSize: Int = 1
            private set

        fun applicationContext(applicationContext: Context): Builder = this.also {
            this.applicationContext = applicationContext
        }

        fun spaceId(spaceId: String): Builder = this.also { this.spaceId = spaceId }

        fun bundleId(bundleId: String): Builder = this.also { this.bundleId = bundleId }

        // The array is stored by reference, so later changes to the caller's array are seen by the
        // Builder and by any config built from it.
        fun placement(placement: Array<String>): Builder =
            this.also { this.placement = placement }

        fun appVersion(appVersion: String): Builder = this.also { this.appVersion = appVersion }

        fun sdkVersion(sdkVersion: String): Builder = this.also { this.sdkVersion = sdkVersion }

        fun platform(platform: String): Builder = this.also { this.platform = platform }

        // Unlike sdkVersion(), this accepts null, so the default endpoint can be cleared.
        fun apiUrl(apiUrl: String?): Builder = this.also { this.apiUrl = apiUrl }

        fun env(env: String): Builder = this.also { this.env = env }

        fun bucket(bucket: String): Builder = this.also { this.bucket = bucket }

        fun TTL(TTL: Long): Builder = this.also { this.TTL = TTL }

        // Writes useCache, the property the config constructor reads.
        fun enableCache(enableCache: Boolean): Builder = this.also { this.useCache = enableCache }

        fun cacheSize(cacheSize: Int): Builder = this.also { this.cacheSize = cacheSize }

        fun build(): DisplayAdConfig {
            return DisplayAdConfig(this)
        }
    }
}

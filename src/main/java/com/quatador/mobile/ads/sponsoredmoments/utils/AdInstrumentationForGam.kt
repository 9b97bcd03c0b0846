package com.quatador.mobile.ads.sponsoredmoments.utils

import android.text.TextUtils
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Immutable set of GAM custom targeting values, usually created through Builder. Nullable fields
 * may be left unset. Empty or null values are dropped when the targeting map is built.
 */
public class AdInstrumentationForGam(
    region: String,
    language: String,
    bestKnownAge: String?,
    bestKnownGender: String?,
    device: String,
    experimentalBucket: String?,
    cobrand: String?,
    axid: String?,
    ppid: String,
    bundleId: String?,
    loggedInState: String?,
    site: String,
    adLocation: String?,
    appSpaceId: String,
    appVersion: String?,
    humanScriptId: String?,
) {
    /**
     * Two-character region code, sent under the "region" targeting key.
     */
    private val region: String = region

    /** The two character abbreviation of the language to request (e.g. Vietnamese=vi). */
    private val language: String = language

    /** The best known age of the user. */
    private val bestKnownAge: String? = bestKnownAge

    /** The best known gender of the user. */
    private val bestKnownGender: String? = bestKnownGender

    /** The form factor ordinal for the device. */
    private val device: String = device

    /** The bucket number of the ad experiment. */
    private val experimentalBucket: String? = experimentalBucket

    /** The cobrand code associated with the app. */
    private val cobrand: String? = cobrand

    /** The axid associated with the user. */
    private val axid: String? = axid

    /** The id for the publisher that's being targeted. */
    private val ppid: String = ppid

    /** The bundle id associated with the app. */
    private val bundleId: String? = bundleId

    /** The state of the user (0 for not logged in, 1 for logged in). */
    private val loggedInState: String? = loggedInState

    /** The site with which the user is interacting (e.g. News, finance, etc..). */
    private val site: String = site

    /** The location of the ad (e.g. Home view, article view, etc..). */
    private val adLocation: String? = adLocation

    /** App space id. */
    private val appSpaceId: String = appSpaceId

    /** The version of the app. */
    private val appVersion: String? = appVersion

    /** The humanscript id value for the human script that's being targeted. */
    private val humanScriptId: String? = humanScriptId

    /** Builder for the ad instrumentation used in GAM ads. */
    public class Builder {
        /** @return The any information related to region. */
        public var region: String = ""
            /**
             * Every Builder property has a private setter, so values can only change through the
             * chained set methods.
             */
            private set
        /**
         * Set any information related to region.
         *
         * @param region - The two character abbreviation of the region.
         * @return The builder.
         */
        public fun setRegion(region: String): Builder {
            // No validation happens here; an empty string has the same effect as never calling
            // this setter.
            this.region = region
            return this
        }

        /** @return The two character abbreviation of the language to request (e.g. Vietnamese=vi). */
        public var language: String = ""
            private set
        /**
         * Set the two character abbreviation of the language to request (e.g. Vietnamese=vi).
         *
         * @param lang - The two character abbreviation of the language to request (e.g. Vietnamese=vi).
         * @return The builder.
         */
        public fun setLanguage(lang: String): Builder {
            language = lang
            return this
        }

        /** @return Best known age of the user. */
        public var bestKnownAge: String? = null
            private set
        /**
         * Set the best known age of the user.
         *
         * @param bestKnownAge - The best known age of the user.
         * @return The builder.
         */
        public fun setBestKnownAge(bestKnownAge: String?): Builder {
            this.bestKnownAge = bestKnownAge
            return this
        }

        /** @return The best known gender of the user. */
        public var bestKnownGender: String? = null
            private set
        /**
         * Set the best known gender of the user.
         *
         * @param bestKnownGender - The best known gender of the user.
         * @return The builder.
         */
        public fun setBestKnownGender(bestKnownGender: String): Builder {
            // The parameter is non-null, so this setter cannot reset the value to null once it has
            // been set.
            this.bestKnownGender = bestKnownGender
            return this
        }

        /** @return The form factor ordinal for the device. */
        public var device: String = ""
            private set
        /**
         * Set the form factor ordinal for the device.
         *
         * @param device - The form factor ordinal for the form.
         * @return The builder.
         */
        public fun setDevice(device: String): Builder {
            this.device = device
            return this
        }

        /** @return The bucket number of the ad experiment. */
        public var experimentalBucket: String? = null
            private set
        /**
         * Set the bucket number of the ad experiment.
         *
         * @param buckets - The bucket number of ad experiment.
         * @return The builder.
         */
        public fun setExperimentalBucket(buckets: String?): Builder {
            experimentalBucket = buckets
            return this
        }

        /** @return The cobrand code associated with the app. */
        public var cobrand: String? = null
            private set
        /**
         * Set the cobrand code associated with the app.
         *
         * @param code - The cobrand code associated with the app.
         * @return The builder.
         */
        public fun setCobrand(code: String): Builder {
            // The cobrand is sent twice, under the "cobrand" key and the "partner" key.
            cobrand = code
            return this
        }

        /** @return The axid associated with the user. */
        public var axid: String? = null
            private set
        /**
         * Set the axid associated with the user.
         *
         * @param axid - The axid associated with the user.
         * @return The builder.
         */
        public fun setAxid(axid: String): Builder {
            // The parameter is non-null, so the only null axid comes from never calling this
            // setter.
            this.axid = axid
            return this
        }

        /** @return The id for the publisher that's being targeted. */
        public var ppid: String = ""
            private set
        /**
         * Set the id for the publisher that's being targeted.
         *
         * @param ppid - The id for the publisher that's being targeted.
         * @return The builder.
         */
        public fun setPpid(ppid: String): Builder {
            this.ppid = ppid
            return this
        }

        /** @return The bundle id associated with the app. */
        public var bundleId: String? = null
            private set
        /**
         * Set the bundle id associated with the app.
         *
         * @param bundleId - The bundle id associated with the app.
         * @return The builder.
         */
        public fun setBundleId(bundleId: String?): Builder {
            this.bundleId = bundleId
            return this
        }

        /** @return The state of the user (0 for not logged in, 1 for logged in). */
        public var loggedInState: String? = "0"
            /**
             * Defaults to "0" rather than null, so "lu" is sent as "0" unless the caller
             * explicitly passes null or an empty string.
             */
            private set
        /**
         * Set the state of the user (0 for not logged in, 1 for logged in).
         *
         * @param loggedInState - The state of the user (0:not logged in, 1:logged in).
         * @return The builder.
         */
        public fun setLoggedInState(loggedInState: String?): Builder {
            this.loggedInState = loggedInState
            return this
        }

        /** @return The site with which the user is interacting (e.g. News, finance, etc..). */
        public var site: String = ""
            private set
        /**
         * Set the site with which the user is interacting (e.g. News, finance, etc..).
         *
         * @param site - The site with which the user is interacting (e.g. News, finance, etc..).
         * @return The builder.
         */
        public fun setSite(site: String): Builder {
            this.site = site
            return this
        }

        /** @return The location of the ad (e.g. Home view, article view, etc..). */
        public var adLocation: String? = null
            private set
        /**
         * Set the location of the ad (e.g. Home view, article view, etc..).
         *
         * @param adLocation The location of the ad.
         * @return The builder.
         */
        public fun setAdLocation(adLocation: String?): Builder {
            this.adLocation = adLocation
            return this
        }

        /**
         * the series of integer values that represent the appspace of the ad spot (e.g. placement number).
         */
        public var appSpaceId: String = ""
            private set
        /**
         * Set the series of integer values that represent the appspace of the ad spot (e.g. placement number).
         *
         * @param appSpaceId - The series of integer values that represent the appspace of the ad spot (e.g. placement number).
         * @return The builder.
         */
        public fun setAppSpaceId(appSpaceId: String): Builder {
            // Defaults to "", which is filtered out of the targeting map, so "spaceid" is only
            // sent after this is set.
            this.appSpaceId = appSpaceId
            return this
        }

        /** @return The version of the app. */
        public var appVersion: String? = null
            private set
        /**
         * Set the version of the app.
         *
         * @param appVersion - The version of the app.
         * @return The builder.
         */
        public fun setAppVersion(appVersion: String?): Builder {
            this.appVersion = appVersion
            return this
        }

        /** @return The value of the human script that's being targeted. */
        public var humanScriptId: String? = null
            private set
        /**
         * Set the value of the human script that's being targeted.
         *
         * @param humanScriptId - The value of the human script that's being targeted in GAM.
         * @return The builder.
         */
        public fun setHumanScriptId(humanScriptId: String?): Builder {
            // Null or empty values leave "humanscriptid" out of the targeting map.
            this.humanScriptId = humanScriptId
            return this
        }

        /** The PSTAID value; always null. */
        public val pstaid: String? = null

        /** The LMSID value; always null. */
        public val lmsid: String? = null

        /**
         * Returns a new [AdInstrumentationForGam] from all the passed parameters in the
         * [Builder].
         */
        public fun build(): AdInstrumentationForGam {
            // Copies the builder's current values into the instance. Later setter calls on the
            // same builder do not affect instances that were already built.
            return AdInstrumentationForGam(this)
        }
    }

    /**
     * Passes the arguments in the same order as the primary constructor's parameters. Several are
     * Strings, so swapping two of them still compiles and silently sends the wrong values.
     */
    private constructor(builder: Builder) : this(
        builder.region,
        builder.language,
        builder.bestKnownAge,
        builder.bestKnownGender,
        builder.device,
        builder.experimentalBucket,
        builder.cobrand,
        builder.axid,
        builder.ppid,
        builder.bundleId,
        builder.loggedInState,
        builder.site,
        builder.adLocation,
        builder.appSpaceId,
        builder.appVersion,
        builder.humanScriptId
    )

    /** @return The custom targeting map. */
    internal fun addCustomTargetPreFetch(): ConcurrentHashMap<String, Any?> {
        // A literal map keyed by targeting key. If two entries used the same key, the later one
        // would replace the earlier one. The app version is sent under both "appver" and "ver".
        val map = mutableMapOf(
            CustomTargetingKeys.REGION.targetingKey to region,
            CustomTargetingKeys.LANG.targetingKey to language,
            CustomTargetingKeys.BEST_KNOWN_AGE.targetingKey to bestKnownAge,
            CustomTargetingKeys.BEST_KNOWN_GENDER.targetingKey to bestKnownGender,
            CustomTargetingKeys.DEVICE.targetingKey to device,
            CustomTargetingKeys.BUCKET.targetingKey to experimentalBucket,
            CustomTargetingKeys.COBRAND.targetingKey to cobrand,
            CustomTargetingKeys.AXID.targetingKey to axid,
            CustomTargetingKeys.BUNDLE_ID.targetingKey to bundleId,
            CustomTargetingKeys.LOGGED_IN_STATE.targetingKey to loggedInState,
            CustomTargetingKeys.SITE.targetingKey to site,
            CustomTargetingKeys.SPACE_ID.targetingKey to appSpaceId,
            CustomTargetingKeys.AD_LOCATION.targetingKey to adLocation,
            CustomTargetingKeys.PPID.targetingKey to ppid,
            CustomTargetingKeys.PARTNER.targetingKey to cobrand,
            CustomTargetingKeys.APP_VERSION.targetingKey to appVersion,
            CustomTargetingKeys.VERSION.targetingKey to appVersion,
            CustomTargetingKeys.HUMAN_SCRIPT_ID.targetingKey to humanScriptId)
        // iterate on original map, keeping only non-empty values
        val customMap = LinkedHashMap<String, Any?>()
        // Iterating a LinkedHashMap, in the same order as the literal map, keeps the surviving
        // keys in that order.
        for ((key, value) in map) {
            // TextUtils.isEmpty is true for both null and "". Either way the key is left out, so
            // the map returned never holds a null or an empty value. Example: if only region "US"
            // and site "news" are set, the result has "region", "site" and "lu"="0".
            if (!TextUtils.isEmpty(value)) {
                customMap[key] = value
            }
        }
        // The result is copied into a ConcurrentHashMap, which rejects null values. The filter
        // above guarantees none reach it. The copy's iteration order is not kept.
        return ConcurrentHashMap<String, Any?>(customMap)
    }
}

/*
 * Holds process-wide feature flags and experiment buckets for the module in one singleton. setUp
 * registers the module with a ConfigManager. When setup finishes, it keeps a weak reference to the
 * domain Config, and the bucket and questionnaire lookups all read through it, getting null or
 * false while it is unset or collected. Enabled buckets go into an in-memory set, either from the
 * config or through addActiveBucket, and each recognised experiment sends a bucket-test tracking
 * event. Feature flags are plain mutable properties that enableFeaturesByDefault resets and then
 * sets per app property.
 */
package com.yahoo.mobile.client.android.monocle.manager

import com.yahoo.android.yconfig.Config
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerEventListener
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.DateTimeUtils
import org.json.JSONObject
import java.lang.ref.WeakReference

object MNCConfigManager {

    private const val CONFIG_DOMAIN = "com.yahoo.mobile.client.android.monocle"
    private const val MODULE_VERSION = "17.2.1"

    // Declare Features
    var isEnableMerchantPromotionView = false
    var isEnableTrackButton = false
    var isEnableCouponDd = false
    var isEnableFilterBarPromoButton = false
    var isEnablePriceComparison = false
    /**
     * Each assignment of true runs the prefetch, so every Sas call of enableFeaturesByDefault
     * prefetches again after the reset stores false.
     */
    var isEnableSmartCollection = false
        /**
         * Enabling smart collection prefetches the smart collection data
         */
        set(value) {
            field = value
            if (value) {
                MNCSmartCollectionDataManager.prefetch()
            }
        }
    var isEnableComboSmartCollectionDd = false
    var isEnableP13nSearch = false
    var isEnableEventBanner = true
    var isEnableCouponCode = true
    var isEnablePrismV2 = true

    private var configManager: ConfigManager? = null
    /**
     * Stays null until onSetupFinished runs; because the reference is weak, lookups through it
     * return null once the Config is collected.
     */
    internal var configRef: WeakReference<Config>? = null
    /**
     * Filled only by a questionnaire config that passed isValid and then returned without
     * rereading the Config; a missing or invalid one is not cached, so it is looked up again on
     * the next call.
     */
    private var cachedQuestionnaireConfig: MNCQuestionnaireConfig? = null
    var isTestStoreIncluded: Boolean = false

    // Active Buckets
    private val activeBuckets = mutableSetOf<MNCBucket>()

    /**
     * Each constant pairs a config key with the value that key must hold for the bucket to be on;
     * all three share the key "emo_bucket", so one config value can match at most one of them.
     */
    enum class MNCBucket(val bucketName: String, val experimentName: String) {
        EmoBucketPlaceHolder("emo_bucket", "none"),
        PriceCompareSortControl("emo_bucket", "compareprice_sort_control"),
        PriceCompareSortRelative("emo_bucket", "compareprice_sort_relative");

        companion object {
            /**
             * Both strings must match, e.g. ("emo_bucket", "compareprice_sort_relative") gives
             * PriceCompareSortRelative, and any unmatched pair gives null.
             */
            fun fromValue(bucketName: String?, experimentName: String?): MNCBucket? =
                values().find { (it.bucketName == bucketName) && (it.experimentName == experimentName) }
        }
    }

    @JvmStatic
    fun getInstance(): MNCConfigManager {
        return this
    }

    fun setUp(configManager: ConfigManager) {
        this.configManager = configManager
        configManager.registerSdkIntoYconfig(CONFIG_DOMAIN, MODULE_VERSION)
        // Only the setup-finished callback does work; load and error events leave all state
        // unchanged.
        configManager.registerListener(object : ConfigManagerEventListener {
            override fun onLoadExperiments() {}

            override fun onSetupFinished() {
                configManager.getDomainConfig(CONFIG_DOMAIN).let {
                    configRef = WeakReference(it)
                }
                // Runs before loadActiveBuckets, which stores the buckets without logging, so every
                // enabled bucket sends its bucketTest event once when setup finishes.
                logExperimentIfNeeded()
                loadActiveBuckets()
            }

            override fun onError(configManagerError: ConfigManagerError) {}
        })
    }

    fun getQuestionnaireConfig(): MNCQuestionnaireConfig? {
        // The cache is tried first; otherwise a questionnaire is built from the "questionnaire"
        // JSON object and kept only if isValid accepts it.
        val questionnaireConfig = cachedQuestionnaireConfig ?: getConfigForFeature("questionnaire")?.let {
            val config = MNCQuestionnaireConfig(
                id = it.optString("id"),
                startTime = it.optString("startTime"),
                endTime = it.optString("endTime"),
                url = it.optString("url"),
                title = it.optString("title"),
                subTitle = it.optString("subtitle")
            )
            if (config.isValid()) {
                config
            } else {
                null
            }
        }
        if (questionnaireConfig != null) {
            cachedQuestionnaireConfig = questionnaireConfig
        }
        return questionnaireConfig
    }

    fun isEnableQuestionnaire(): Boolean {
        val currentTime = System.currentTimeMillis()
        // True only while the current time lies strictly between start and end, parsed as ISO
        // 8601. For example, with start 10:00 and end 12:00, a time of 11:00 gives true and
        // exactly 12:00 gives false. A null time or a missing config gives false.
        return getQuestionnaireConfig()?.let {
            if (it.startTime == null || it.endTime == null || !it.isValid()) {
                return false
            }
            return DateTimeUtils.getTimeForISO8601(it.startTime!!) < currentTime &&
                DateTimeUtils.getTimeForISO8601(it.endTime!!) > currentTime
        } ?: false
    }

    fun isRelease(): Boolean {
        return true
    }

    fun isDebug(): Boolean {
        return false
    }

    fun isDogfood(): Boolean {
        return false
    }

    fun isFunctionalTest(): Boolean {
        // Reads a JVM system property; only the exact string "true" counts.
        return "true" == System.getProperty("functionalTest")
    }

    /**
     * Get bucket value, needed to enable bucket and logging experiment
     */
    private fun getBucketValue(bucketName: String): String? {
        return configRef?.get()?.getString(bucketName)
    }

    /**
     * Get arbitrary featureConfig json object
     */
    private fun getConfigForFeature(featureConfigName: String): JSONObject? {
        return configRef?.get()?.getJSONObject(featureConfigName)
    }

    private fun isBucketEnabled(bucket: MNCBucket): Boolean {
        // For example, if "emo_bucket" holds "compareprice_sort_control", only
        // PriceCompareSortControl is enabled; a missing value is null and matches no constant.
        return getBucketValue(bucket.bucketName) == bucket.experimentName
    }

    /**
     * Store all enabled buckets in the active set; logging of the
     * bucketTest events is left to logExperimentIfNeeded
     */
    internal fun loadActiveBuckets() {
        // Only adds: a bucket already in the set stays there even if the config no longer enables
        // it.
        MNCBucket.values().forEach { bucket ->
            if (isBucketEnabled(bucket)) {
                activeBuckets.add(bucket)
            }
        }
    }

    fun logExperimentIfNeeded() {
        // Nothing is logged before setup has stored a Config or after it is collected.
        configRef?.get()?.run {
            MNCBucket.values().forEach { bucket ->
                if (isBucketEnabled(bucket)) {
                    logExperiment(bucket.experimentName)
                }
            }
        }
    }

    /**
     * MNC Feature List Part
     */

    // Reset features to their defaults
    private fun resetFeatures() {
        isEnableSmartCollection = false
        isEnableMerchantPromotionView = false
        isEnableTrackButton = false
        isEnableCouponDd = false
        isEnableFilterBarPromoButton = false
        isEnablePriceComparison = false
        isEnableP13nSearch = false
        isEnableEventBanner = true
        isEnableCouponCode = true
        isEnablePrismV2 = true
    }

    /**
     * Resetting first keeps flags from an earlier call or another app property from carrying over;
     * properties other than Sas and Auction end with only the defaults.
     */
    internal fun enableFeaturesByDefault(appProperty: MNCAppProperty) {
        resetFeatures()

        when (appProperty) {
            MNCAppProperty.Sas -> {
                // Enable Feature By Default
                isEnableSmartCollection = true
                isEnableMerchantPromotionView = true
            }
            MNCAppProperty.Auction -> {
                isEnableCouponDd = true
                isEnableFilterBarPromoButton = true
                isEnableTrackButton = true
                isEnablePriceComparison = true
            }
            else -> {}
        }
    }

    fun addActiveBucket(bucket: MNCBucket) {
        activeBuckets.add(bucket)
        // Logs on every call, including for a bucket that was already in the set.
        logExperiment(bucket.experimentName)
    }

    fun removeActiveBucket(bucketName: String) {
        // Matches by key only, so "emo_bucket" removes all three constants at once.
        activeBuckets.removeAll { it.bucketName == bucketName }
    }

    fun getActiveBucket(bucketName: String): MNCBucket? =
        activeBuckets.find { bucketName == it.bucketName }

    fun isActiveBucket(bucket: MNCBucket): Boolean = activeBuckets.contains(bucket)

    /**
     *  Special Buckets Section
     */
    fun isPriceCompareSortRelative(): Boolean {
        return isActiveBucket(MNCBucket.PriceCompareSortRelative)
    }

    /**
     *  MNCTracking Event Helpers
     */
    private fun logExperiment(experimentName: String) {
        // Every event uses MNCSpaceId.None and fresh condition data; only the experiment name
        // differs between events.
        val spaceTrackingParams = MNCTrackingParams.buildTrackingParams {
            setSpaceId(MNCSpaceId.None)
        }
        val conditionData = MNCSearchConditionData()
        TrackEventName.BucketTest
            .createEvent(spaceTrackingParams, conditionData)
            .withBucket(experimentName).send()
    }
}

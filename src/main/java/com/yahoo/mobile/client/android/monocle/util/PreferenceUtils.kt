/*
 * Keeps the module's persisted flags and small values in one private SharedPreferences file:
 * display flags for feature hints, feature cues and questionnaires, cached data, the display mode,
 * permission flags, image search model info and the search history. Hint and cue flags carry an
 * optional validBefore time, and their readers drop an expired flag and its time before answering.
 * Search history is a Gson JSON list stored under a key built from the user's guid.
 * migrateSearchHistoryIfNeed moves older property-scoped lists onto that key and then records
 * version 3.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.monocle.imagesearch.model.ModelInfo
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollectionThemeConfig
import com.yahoo.mobile.client.android.monocle.model.ShipmentPromotionData
import com.yahoo.mobile.client.android.monocle.model.history.HistoryItem
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import java.util.concurrent.TimeUnit

object PreferenceUtils {
    private const val YMNC_SHARE_PREFERENCE = "ymnc_share_preference"

    private const val YMNC_QUESTIONNAIRE_PREFIX = "ymnc_questionnaire_display"
    private const val YMNC_SMART_COLLECTION_THEME_CONFIG = "ymnc_smart_collection_theme_config"

    private const val YMNC_FEATURECUE_PREFIX = "ymnc_featurecue"
    private const val YMNC_SHIPMENT_PROMOTIONS = "ymnc_shipment_promotions"

    private const val YMNC_FEATUREHINT_PREFIX = "ymnc_featurehint"

    private const val YMNC_SEARCH_HISTORY_VERSION = "ymnc_search_history_version"

    /**
     * This is the current history layout; migrateSearchHistoryIfNeed treats version 2 as
     * property-scoped lists and any other value but 3 as having nothing to move.
     */
    private const val SEARCH_HISTORY_VERSION = 3

    private const val TAG = "PreferenceUtils"

    /**
     * Hint keys are the prefix plus the enum constant name, so renaming a constant orphans its
     * stored flag, count and time.
     */
    private fun getPreferenceKey(type: MNCFeatureHintType) =
        "${YMNC_FEATUREHINT_PREFIX}${type.name}"

    private fun getValidBeforeKey(type: MNCFeatureHintType) = "${getPreferenceKey(type)}_validBefore"

    private fun getDisplayCountKey(type: MNCFeatureHintType) = "${getPreferenceKey(type)}_displayCount"

    @JvmStatic
    fun isFeatureHintDisplayed(
        type: MNCFeatureHintType
    ): Boolean {
        val prefs = getSharedPreference(YMNC_SHARE_PREFERENCE)
        val preferenceKey = getPreferenceKey(type)
        val validBeforeKey = getValidBeforeKey(type)

        // -1 is both the default and what a null expiredTime stores, and it means no expiry; a
        // positive epoch-millis time that has passed clears the flag and its time, e.g. stored
        // 1000 with now 1500 removes both and the call returns false.
        val timeValidBeforeKey = prefs.getLong(validBeforeKey, -1)
        if (timeValidBeforeKey > 0 && System.currentTimeMillis() >= timeValidBeforeKey) {
            prefs.edit().remove(preferenceKey).remove(validBeforeKey).apply()
        }

        // apply() updates the in-memory map at once, so this read already sees the removal.
        return prefs.getBoolean(preferenceKey, false)
    }

    @JvmStatic
    fun getFeatureHintDisplayCount(
        type: MNCFeatureHintType
    ): Int {
        // The count only grows through repeatable calls to setIsFeatureHintDisplayed and is not
        // dropped when the flag expires; clearFeatureHintDisplayCount resets it.
        return getSharedPreference(YMNC_SHARE_PREFERENCE).getInt(
            getDisplayCountKey(type),
            0
        )
    }

    @JvmStatic
    fun setIsFeatureHintDisplayed(
        type: MNCFeatureHintType,
        isDisplayed: Boolean,
        isRepeatable: Boolean = false,
        expiredTime: Long? = null
    ) {
        val prefs = getSharedPreference(YMNC_SHARE_PREFERENCE)

        prefs.edit().apply {
            putBoolean(getPreferenceKey(type), isDisplayed)
            // A null expiredTime writes -1, which replaces any earlier expiry so the flag no
            // longer expires.
            putLong(getValidBeforeKey(type), expiredTime ?: -1)

            if (isRepeatable) {
                // This reads the committed count from prefs rather than the pending editor, so
                // each call adds one: a stored 2 becomes 3.
                val displayCount = prefs.getInt(getDisplayCountKey(type), 0)
                putInt(getDisplayCountKey(type), displayCount + 1)
            }
        }.apply()
    }

    @JvmStatic
    fun clearFeatureHintDisplayCount(type: MNCFeatureHintType) {
        getSharedPreference(YMNC_SHARE_PREFERENCE).edit().remove(getDisplayCountKey(type)).apply()
    }

    @JvmStatic
    fun isQuestionnaireDisplayed(questionnaireConfig: MNCQuestionnaireConfig): Boolean {
        val prefs = getSharedPreference(YMNC_SHARE_PREFERENCE)
        // There is one flag per questionnaire id, and unlike hints and cues it has no expiry.
        val key = "${YMNC_QUESTIONNAIRE_PREFIX}${questionnaireConfig.id}"
        return prefs.getBoolean(key, false)
    }

    @JvmStatic
    fun setIsQuestionnaireDisplayed(
        questionnaireConfig: MNCQuestionnaireConfig,
        isDisplayed: Boolean
    ) {
        getSharedPreference(YMNC_SHARE_PREFERENCE).edit().apply {
            val key = "${YMNC_QUESTIONNAIRE_PREFIX}${questionnaireConfig.id}"
            putBoolean(key, isDisplayed)
        }.apply()
    }

    internal var smartCollectionThemeConfig: MNCSmartCollectionThemeConfig? by StringCacheValue(
        MNCSmartCollectionThemeConfig::class.java,
        YMNC_SMART_COLLECTION_THEME_CONFIG,
        TimeUnit.HOURS.toMillis(1),
        YMNC_SMART_COLLECTION_THEME_CONFIG
    )

    @JvmStatic
    fun isFeatureCueDisplayed(featureName: String): Boolean {
        val prefs = getSharedPreference(YMNC_SHARE_PREFERENCE)
        val hashCommunityFeatureName = "${YMNC_FEATURECUE_PREFIX}${featureName}"
        val validBeforeKey = "${hashCommunityFeatureName}_validBefore"

        // This uses the same expiry rule as feature hints: -1 never expires, and a positive time
        // that has passed clears the flag so the call returns false.
        val timeValidBeforeKey = prefs.getLong(validBeforeKey, -1)
        if (timeValidBeforeKey > 0 && System.currentTimeMillis() >= timeValidBeforeKey) {
            prefs.edit().apply {
                remove(hashCommunityFeatureName)
                remove(validBeforeKey)
            }.apply()
        }

        return prefs.getBoolean(hashCommunityFeatureName, false)
    }

    @JvmStatic
    fun setIsFeatureCueDisplayed(
        featureName: String,
        isDisplayed: Boolean,
        expiredTime: Long? = null
    ) {
        getSharedPreference(YMNC_SHARE_PREFERENCE).edit().apply {
            val hashCommunityFeatureName = "${YMNC_FEATURECUE_PREFIX}${featureName}"
            putBoolean(hashCommunityFeatureName, isDisplayed)
            putLong("${hashCommunityFeatureName}_validBefore", expiredTime ?: -1)
        }.apply()
    }

    internal var shipmentPromotionData: ShipmentPromotionData? by StringCacheValue(
            ShipmentPromotionData::class.java,
            YMNC_SHARE_PREFERENCE,
            TimeUnit.MINUTES.toMillis(5),
            YMNC_SHIPMENT_PROMOTIONS
    )

    /**
     * Checks if a mode has been pinned by the user. If so, return this mode value. Else return null.
     * By default, the mode shall be set to null (i.e. System mode).
     */
    @JvmStatic
    internal var userDisplayMode: MNCDisplayMode? by DisplayModeValue(
            YMNC_SHARE_PREFERENCE,
            "key_user_display_mode",
            null
    )

    /**
     * This defaults to 1 when it was never stored or after clearSearchHistory removed it, and
     * migrateSearchHistoryIfNeed treats 1 as nothing to migrate.
     */
    private var searchHistoryVersion: Int by IntValue(
            YMNC_SHARE_PREFERENCE,
        YMNC_SEARCH_HISTORY_VERSION,
        1
    )

    /**
     * Whether the camera permission was asked for once; after a refusal with "don't ask again" the
     * image search sends the user to the system settings instead.
     */
    internal var everRequestCameraPermission: Boolean by BooleanValue(
        YMNC_SHARE_PREFERENCE,
        "ymnc_ever_request_camera_permission",
        false
    )

    /**
     * Whether the storage permission was asked for once, for the same reason as the camera.
     */
    internal var everRequestSdcardPermission: Boolean by BooleanValue(
        YMNC_SHARE_PREFERENCE,
        "ymnc_ever_request_sdcard_permission",
        false
    )

    /**
     * The image search model on the device, stored once its download passed the checksum.
     */
    internal var imageSearchModelInfo: ModelInfo? by ObjectValue(
        ModelInfo::class.java,
        YMNC_SHARE_PREFERENCE,
        "ymnc_image_search_model_info"
    )

    /**
     * The newest image search model the server announced, whether downloaded or not.
     */
    internal var imageSearchLatestModelInfo: ModelInfo? by ObjectValue(
        ModelInfo::class.java,
        YMNC_SHARE_PREFERENCE,
        "ymnc_image_search_latest_model_info"
    )

    fun clearDisplayMode() {
        // Null is the unpinned state, which userDisplayMode documents as the system mode.
        userDisplayMode = null
    }

    internal fun getSearchHistoryItems(fallback: Boolean = false): List<HistoryItem> {
        // With fallback, an empty list under the current key falls back to the list stored under
        // "NOGUID", the key used when the profile has no guid; on that path the current list is
        // parsed twice.
        return if (fallback && getSearchHistoryItems().isEmpty()) {
            val fallbackKey = "NOGUID"
            val historyItems = getSharedPreference(YMNC_SHARE_PREFERENCE).getString(fallbackKey, "")
            historyItems?.let { convertHistoryItems(it) } ?: emptyList()
        } else {
            getSearchHistoryItems()
        }
    }

    private fun getSearchHistoryItems(): List<HistoryItem> {
        return convertHistoryItems(searchHistoryList)
    }

    private fun getSearchHistoryKey(appProperty: MNCAppProperty? = null): String {
        // Without a guid, every such user shares the "NOGUID" key; with a property the key is
        // scoped, e.g. guid abc and Auction give "Auction_abc", which is the version 2 layout.
        val guid = MonocleEnvironment.userProfile?.guid ?: "NOGUID"
        return appProperty?.let { "${it.name}_$guid" } ?: guid
    }

    private fun getSearchHistoryList(appProperty: MNCAppProperty? = null): String {
        val preference = getSharedPreference(YMNC_SHARE_PREFERENCE)
        return preference.getString(getSearchHistoryKey(appProperty), "") ?: ""
    }

    /**
     * Holds the raw JSON text that convertHistoryItems parses, under the unscoped key from
     * getSearchHistoryKey().
     */
    @JvmStatic
    internal var searchHistoryList: String by StringValue(
        YMNC_SHARE_PREFERENCE,
        "",
        { getSearchHistoryKey() }
    )

    internal fun clearSearchHistoryForNoLoginUser() {
        // Only the guid-less list is removed; the version key stays.
        getSharedPreference(YMNC_SHARE_PREFERENCE).edit().remove("NOGUID").apply()
    }

    @JvmStatic
    fun clearSearchHistory() {
        val preference = getSharedPreference(YMNC_SHARE_PREFERENCE)
        // Removing the version too makes the next migrateSearchHistoryIfNeed read the default 1
        // and only stamp version 3. It also runs whenever any stored list fails to parse.
        preference.edit().remove(getSearchHistoryKey()).remove(YMNC_SEARCH_HISTORY_VERSION).apply()
    }

    @JvmStatic
    fun migrateSearchHistoryIfNeed() {
        // Version 3 returns at once, version 2 merges the property-scoped lists, and any other
        // value, including the default 1, is stamped 3 without moving data.
        when {
            searchHistoryVersion == SEARCH_HISTORY_VERSION -> {
                return
            }
            searchHistoryVersion == 2 -> {
                // from v2
                // 1. transform key name to the default key name
                // 2. merge search history lists from all properties
                // 3. remove property scoped search history list
                searchHistoryList = mergeHistoryList()
                // This must run after mergeHistoryList has read the scoped lists, because removing
                // them first would merge nothing. The keys use the current guid, so scoped lists
                // under other guids stay.
                getSharedPreference(YMNC_SHARE_PREFERENCE).edit()
                    .remove(getSearchHistoryKey(MNCAppProperty.Auction))
                    .remove(getSearchHistoryKey(MNCAppProperty.Sas))
                    .remove(getSearchHistoryKey(MNCAppProperty.Yahoo)).apply()
                searchHistoryVersion = 3
            }
            else -> {
                searchHistoryVersion = SEARCH_HISTORY_VERSION
            }
        }
    }

    private fun getSearchHistoryItems(appProperty: MNCAppProperty): List<HistoryItem> {
        return convertHistoryItems(getSearchHistoryList(appProperty)).map {
            // Each parsed item is tagged with the property's searchPropertyIndex, so after merging
            // it still carries the index of the list it came from.
            it.copy(searchPropertyIndex = appProperty.searchPropertyIndex)
        }
    }

    private fun convertHistoryItems(historyItems: String) = try {
        val type = object : TypeToken<List<HistoryItem>>() {}.type
        // Gson returns null for an empty string, which becomes an empty list; any parse error
        // clears the current history and the version key instead of rethrowing.
        Gson().fromJson<List<HistoryItem>>(historyItems, type) ?: emptyList()
    } catch (t: Throwable) {
        clearSearchHistory()
        emptyList()
    }

    private fun mergeHistoryList(): String {
        // The current property's items come first, then Auction and Sas each add the other's; any
        // other property, such as Yahoo, keeps only its own list. Duplicates are kept.
        val mergedHistoryList = ArrayList<HistoryItem>()
        // get values of current property
        val appProperty = MonocleEnvironment.appProperty
        mergedHistoryList.addAll(getSearchHistoryItems(appProperty))
        // get values of other properties
        when (appProperty) {
            MNCAppProperty.Auction -> { mergedHistoryList.addAll(getSearchHistoryItems(MNCAppProperty.Sas)) }
            MNCAppProperty.Sas -> { mergedHistoryList.addAll(getSearchHistoryItems(MNCAppProperty.Auction)) }
            else -> {}
        }

        // On failure "" is returned and stored as the new list, which later reads as empty.
        return try {
            Gson().toJson(mergedHistoryList)
        } catch (t: Throwable) {
            Log.e(TAG, "failed to parse history items: ${t.message}")
            ""
        }
    }
}

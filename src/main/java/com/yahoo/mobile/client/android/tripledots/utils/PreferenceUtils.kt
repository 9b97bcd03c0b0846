/*
 * Keeps the chat feature's persisted settings and small user state as delegated properties on one
 * object. The Boolean and Long values are each given the same "tds_settings" name, a key and a
 * default, which comes either from TDSEnvironment.configProvider or from a literal. Login identity
 * strings go through EncryptedStringValue, which reads and writes the lazily built
 * encryptedSharedPreferences. Timestamp helpers turn the stored values into two checks. The
 * interest-picker check uses an expiry time, and the daily check compares calendar days. The file
 * ends with two top-level helpers that open private SharedPreferences files by name.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog

import java.util.concurrent.TimeUnit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object PreferenceUtils {
    private const val TAG = "PreferenceUtils"
    private const val ENCRYPTED_SHARED_PREFERENCES_NAME = "EncryptedSharedPreferences"
    private val enableSearchDelegate =
        BooleanValue("tds_settings", "enable_search", TDSEnvironment.configProvider.enableSearch)

    var enableSearch by enableSearchDelegate

    private val enableCustomChannelAttributeDelegate =
        BooleanValue(
            "tds_settings",
            "enable_custom_channel_attribute",
            TDSEnvironment.configProvider.enableCustomChannelAttribute
        )

    var enableCustomChannelAttribute by enableCustomChannelAttributeDelegate

    private val enableStickersDelegate =
        BooleanValue("tds_settings", "enable_stickers", TDSEnvironment.configProvider.enableStickers)

    var enableStickers by enableStickersDelegate

    private val enableMessageLimitDelegate =
        BooleanValue("tds_settings", "enable_message_limitation", TDSEnvironment.configProvider.enableMessageLimit)

    var enableMessageLimit by enableMessageLimitDelegate

    private val enableCarouselMessageDelegate =
        BooleanValue("tds_settings", "enable_carousel_message", TDSEnvironment.configProvider.enableCarouselMessage)

    var enableCarouselMessage by enableCarouselMessageDelegate

    private val enableCopyMessageIdDelegate = BooleanValue("tds_settings", "enable_copy_message_id", false)
    var enableCopyMessageId by enableCopyMessageIdDelegate

    private val enableAutoPlayDelegate = BooleanValue("tds_settings", "enable_auto_play", true)
    var enableAutoPlay by enableAutoPlayDelegate

    private val isDiscoveryOnboardingShownDelegate = BooleanValue("tds_settings", "discovery_onboarding_showed", false)
    var isDiscoveryOnboardingShown by isDiscoveryOnboardingShownDelegate

    private val enableDiscoveryScrollDownButtonDelegate =
        BooleanValue("tds_settings", "enable_discover_scroll_down_button", true)
    var enableDiscoveryScrollDownButton by enableDiscoveryScrollDownButtonDelegate

    private val enableChallengeDelegate =
        BooleanValue("tds_settings", "enable_challenge", TDSEnvironment.configProvider.enableChallenge)

    var enableChallenge by enableChallengeDelegate

    private val lastLoginUserEntityIdDelegate = EncryptedStringValue("last_login_user_entity_id", "")
    var lastLoginUserEntityId by lastLoginUserEntityIdDelegate

    private val lastLoginUserProfileTypeDelegate = EncryptedStringValue("last_login_user_profile_type", "")
    var lastLoginUserProfileType by lastLoginUserProfileTypeDelegate

    private val lastC2cFriendRequestTimestampDelegate = LongValue("tds_settings", "last_c2c_friend_request_timestamp", 0L)
    var lastC2cFriendRequestTimestamp by lastC2cFriendRequestTimestampDelegate

    /**
     * Fourteen days in milliseconds, which is 1,209,600,000; it is added to now() when the
     * interest picker is marked as shown.
     */
    private val SKIP_INTEREST_PICKER_CACHE_TIME = TimeUnit.DAYS.toMillis(14) // 2 weeks
    private val interestPickerLastShownTimestampDelegate = LongValue("tds_settings", "interestPickerLastShownTimestamp", 0L)
    /**
     * Despite the name, this holds the moment the picker may show again, not the moment it was
     * shown.
     */
    private var interestPickerLastShownTimestamp: Long by interestPickerLastShownTimestampDelegate

    /**
     * Built once, on first access. If key or store creation throws, the error is logged and plain
     * preferences with the same file name are used. Because the lazy value caches that fallback,
     * creation is not retried later.
     */
    val encryptedSharedPreferences: SharedPreferences? by lazy {
        try {
            val context = ContextRegistry.applicationContext
            val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            return@lazy EncryptedSharedPreferences.create(
                ENCRYPTED_SHARED_PREFERENCES_NAME,
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            TDSLog.e(TAG, "Init encrypted preference failed:$e")
        }
        // Fall back to plain preferences when encryption can't be set up
        ENCRYPTED_SHARED_PREFERENCES_NAME.getSharedPreference()
    }

    /*************** Delegation related ************/
    private class EncryptedStringValue(val key: String, val defValue: String) : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String {
            return encryptedSharedPreferences?.getString(key, defValue) ?: defValue
        }

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            // The androidx edit extension applies asynchronously by default, so a read made
            // straight after a write goes through the in-memory copy.
            encryptedSharedPreferences?.edit {
                putString(key, value)
            }
        }
    }

    /**
     * Read-only view of enableAutoPlay; it has no setter of its own.
     */
    val testAutoPlayOption: Boolean
        get() = enableAutoPlay

    /**
     * Stores an expiry, not a shown time. If now() is 1,000, the stored value becomes
     * 1,209,601,000.
     */
    fun setInterestPickerShown() {
        interestPickerLastShownTimestamp = now() + SKIP_INTEREST_PICKER_CACHE_TIME
    }

    /**
     * True until now() reaches the stored expiry. With the default of 0, it is false for any
     * positive now().
     */
    fun isInterestPickerShown(): Boolean = now() < interestPickerLastShownTimestamp

    val dailyCheckedTimestampLivedata = SharedPreferenceLongLiveData("tds_settings", "dailyCheckedTimestamp", 0L)

    /**
     * A stored value of 0 or less means never checked, so the result is false. Otherwise both
     * times are cut to whole days since the epoch, which are UTC days. For example, a stored
     * 90,000,000 ms and a now of 170,000,000 ms are both day 1, so the result is true; a now of
     * 180,000,000 ms is day 2, so the result is false.
     */
    fun isDailyChecked() =
        dailyCheckedTimestampLivedata.getPreferenceValue().takeIf { it > 0L }?.let { oldDateInMills ->
            TimeUnit.MILLISECONDS.toDays(now()) == TimeUnit.MILLISECONDS.toDays(oldDateInMills)
        } ?: false

    /**
     * Records the current time; isDailyChecked then compares it by day.
     */
    fun setDailyChecked() = dailyCheckedTimestampLivedata.putPreferenceValue(now())
}

/**
 * Opens the named file in MODE_PRIVATE from the application context held by ContextRegistry.
 */
internal fun String.getSharedPreference(): SharedPreferences =
    ContextRegistry.applicationContext.getSharedPreferences(this, Context.MODE_PRIVATE)

/**
 * This JVM name keeps the method from clashing with the extension above, since both would
 * otherwise compile to getSharedPreference(String) in the same file class.
 */
@JvmName("sharedPreferenceOf")
internal fun getSharedPreference(fileName: String): SharedPreferences = fileName.getSharedPreference()

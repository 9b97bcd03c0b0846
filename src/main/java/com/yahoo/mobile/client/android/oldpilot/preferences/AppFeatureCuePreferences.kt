/*
 * Tracks whether each in-app feature cue may still be shown, using a private SharedPreferences
 * file. Most cues pair a canShow check with a notify call: the check reads a flag that defaults to
 * false, so it returns true until the notify call stores true. The notification driver panel works
 * differently: it stores the time it was last shown, in seconds, and may show again once 15 days
 * have passed. init must run before any other call, because prefs is lateinit.
 */
package com.yahoo.mobile.client.android.oldpilot.preferences

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Allow for easy management of Feature Cues.
 */
object AppFeatureCuePreferences {

    private lateinit var application: Application
    /**
     * Assigned only in init; reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var prefs: SharedPreferences

    private const val PREF_NAME = "super20_app_feature_cue_prefs"

    /**
     * Cue #1: MBox Entry Highlight
     * description: The entry in the menu to enter MBox UI
     */
    fun canShowMboxEntryFeatureCue() = !prefs.getBoolean(KEY_HAS_SHOWN_MBOX_ENTRY, false)

    /**
     * The androidx edit extension applies asynchronously by default, so the write reaches disk
     * later, but an immediate read returns the new value.
     */
    fun notifyMboxEntryFeatureCueShown() = prefs.edit { putBoolean(KEY_HAS_SHOWN_MBOX_ENTRY, true) }

    /**
     * Cue #2: Life Tools Onboarding Tutorial
     */
    fun canShowLifeToolsTutorial() = !prefs.getBoolean(KEY_HAS_SHOWN_LIFE_TOOLS_TUTORIAL, false)

    fun notifyLifeToolsTutorialShown() = prefs.edit { putBoolean(KEY_HAS_SHOWN_LIFE_TOOLS_TUTORIAL, true) }

    /**
     * Cue #3: Exploreland Entry Hint
     */
    fun canShowExplorelandEntryHint() = !prefs.getBoolean(KEY_HAS_SHOWN_EXPLORELAND_ENTRY_HINT, false)

    fun notifyExplorelandEntryHintShown() = prefs.edit { putBoolean(KEY_HAS_SHOWN_EXPLORELAND_ENTRY_HINT, true) }


    /**
     * Cue #4: Newsland Tab Preference Entry Hint
     */
    fun canShowNewslandTabPreferenceEntryFeatureHint() = !prefs.getBoolean(
        KEY_HAS_SHOWN_NEWSLAND_TAB_PREFERENCE_ENTRY_FEATURE_HINT, false)

    fun notifyNewslandTabPreferenceEntryFeatureHintShown() = prefs.edit { putBoolean(KEY_HAS_SHOWN_NEWSLAND_TAB_PREFERENCE_ENTRY_FEATURE_HINT, true) }


    /**
     * Cue #5: Notification Driver Bottom Panel
     */
    fun canShowNotificationDriverBottomPanel(): Boolean {
        val currentTimeStampSecs = (System.currentTimeMillis() / 1000)
        // A default of 0 means the panel was never shown, so the elapsed time is the whole epoch
        // offset and the panel can show on the first check.
        val lastShownTimeStampSecs = prefs.getInt(KEY_NOTIFICATION_DRIVER_BOTTOM_PANEL_LAST_SHOWN_TIMESTAMP, 0)
        // The Int timestamp is widened to Long for the subtraction. Example: shown at 1,000,000
        // and now 2,296,001 gives 1,296,001 elapsed seconds, which exceeds the interval.
        val timePassedSinceLastNotificationInSecs = currentTimeStampSecs - lastShownTimeStampSecs
        // The comparison is strictly greater, so exactly 1,296,000 elapsed seconds still returns
        // false.
        return timePassedSinceLastNotificationInSecs > TIME_INTERVAL_FOR_NOTIFICATION_DRIVER_BOTTOM_PANEL_IN_SECONDS
    }

    fun notifyNotificationDriverBottomPanelShown() {
        // Stored as an Int of seconds to match the getInt read in
        // canShowNotificationDriverBottomPanel.
        val lastShownTimeStamp = (System.currentTimeMillis() / 1000).toInt()
        prefs.edit {
            putInt(KEY_NOTIFICATION_DRIVER_BOTTOM_PANEL_LAST_SHOWN_TIMESTAMP, lastShownTimeStamp)
        }
    }

    /**
     *  Cue #6: Stock App Referral in Article Content
     */
    fun canShowStockAppReferralInArticle(): Boolean {
        return !prefs.getBoolean(KEY_HAS_SHOWN_STOCK_APP_REFERRAL_IN_ARTICLE, false)
    }

    fun notifyStockAppReferralInArticleShown() {
        return prefs.edit { putBoolean(KEY_HAS_SHOWN_STOCK_APP_REFERRAL_IN_ARTICLE, true) }
    }

    /**
     * Cue #7: Visual Signal in My Tab: Personal Setting Entry
     */
    fun canShowMyTabPersonalSettingEntryFeatureCue(): Boolean {
        return !prefs.getBoolean(KEY_HAS_SHOWN_MY_TAB_PERSONAL_SETTING_ENTRY, false)
    }

    fun notifyMyTabPersonalSettingEntryFeatureCueShown() {
        return prefs.edit { putBoolean(KEY_HAS_SHOWN_MY_TAB_PERSONAL_SETTING_ENTRY, true) }
    }

    /**
     * Cue #8: MON app referral in menu
     */
    fun canShowYMenu3MONFeatureHint(): Boolean {
        return !prefs.getBoolean(KEY_HAS_SHOWN_YMENU_V3_MON_FEATURE_HINT, false)
    }

    fun notifyYMenu3MONFeatureHintShown() {
        return prefs.edit { putBoolean(KEY_HAS_SHOWN_YMENU_V3_MON_FEATURE_HINT, true) }
    }

    /**
     * Writes false instead of removing the key; for the canShow check the result is the same as
     * never having been shown.
     */
    fun clearYMenu3MONFeatureHintShown() {
        return prefs.edit { putBoolean(KEY_HAS_SHOWN_YMENU_V3_MON_FEATURE_HINT, false) }
    }

    /**
     * Must run before any other member is used, typically once at application start.
     */
    fun init(application: Application) {
        AppFeatureCuePreferences.application = application
        prefs = application.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
    }

    private const val KEY_HAS_SHOWN_MBOX_ENTRY = "has_shown_mbox_entry"

    private const val KEY_HAS_SHOWN_LIFE_TOOLS_TUTORIAL = "key_has_shown_life_tools_tutorial"

    private const val KEY_HAS_SHOWN_EXPLORELAND_ENTRY_HINT = "key_has_shown_exploreland_entry_hint"

    private const val KEY_HAS_SHOWN_NEWSLAND_TAB_PREFERENCE_ENTRY_FEATURE_HINT =
        "has_shown_newsland_tab_preference_entry_feature_hint"

    private const val KEY_NOTIFICATION_DRIVER_BOTTOM_PANEL_LAST_SHOWN_TIMESTAMP =
        "notification_driver_last_shown_timestamp"

    /**
     * 15 × 24 × 3600 = 1,296,000 seconds.
     */
    private const val TIME_INTERVAL_FOR_NOTIFICATION_DRIVER_BOTTOM_PANEL_IN_SECONDS = 15 * 24 * 3600  // Exactly 15 days

    private const val KEY_HAS_SHOWN_STOCK_APP_REFERRAL_IN_ARTICLE = "has_shown_stock_app_referral_in_article"

    private const val KEY_HAS_SHOWN_MY_TAB_PERSONAL_SETTING_ENTRY = "has_shown_my_tab_personal_setting_entry"

    private const val KEY_HAS_SHOWN_YMENU_V3_MON_FEATURE_HINT = "has_shown_ymenu_v3_mon_feature_hint"
}

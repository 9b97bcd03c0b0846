/*
 * Shows each kind of hint at most until the user has seen it, keeping two records that together
 * decide whether it may show: an in-memory map of the hints on screen now and a per-type "seen"
 * flag in shared preferences. `canShowFeatureHint` checks both, `display` builds the hint, records
 * it and shows it, `remove` sets the flag and takes the hint down, and `resetAll` clears both
 * records. Click and removal events reach the caller's listener tagged with the hint type.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.View
import android.view.Window
import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.util.Locale

/**
 * Shows each [TDSFeatureHintType] hint at most once: a hint counts as seen once it is removed,
 * and [resetAll] makes every hint showable again.
 */
object FeatureHintManager {

    interface FeatureHintEventListener {
        fun onFeatureHintClick(type: TDSFeatureHintType)
        fun onFeatureHintRemoved(type: TDSFeatureHintType)
    }

    /**
     * Holds the hints on screen now, keyed by type. An entry here blocks a second `display` of the
     * same type even before its seen flag is written.
     */
    private val shownHints = mutableMapOf<TDSFeatureHintType, FeatureHint>()

    /**
     * Fetched from the application context on each access. The file holds only the seen flags, so
     * `resetAll` clearing it wipes every flag.
     */
    private val sharedPreference: SharedPreferences
        get() = ContextRegistry.applicationContext
            .getSharedPreferences("tds_preference_featurehint", Context.MODE_PRIVATE)

    /**
     * For example, ADD_FRIEND gives "tds_featurehint_add_friend". Locale.ENGLISH keeps the key the
     * same on any device locale, such as one where lowercasing "I" gives a dotless i.
     */
    private fun getPreferenceKey(type: TDSFeatureHintType): String =
        "tds_featurehint_${type.name.lowercase(Locale.ENGLISH)}"

    /**
     * The `when` covers every enum constant with no else branch, so a new type does not compile
     * until it is given text. The two share types show the same text.
     */
    private fun getHintText(type: TDSFeatureHintType): String = when (type) {
        TDSFeatureHintType.ADD_FRIEND -> "Add friends to get their news"
        TDSFeatureHintType.B2B_ANALYTICS_PROMOTION -> "See how your messages perform"
        TDSFeatureHintType.B2B_SHARE_BIZ_CONNECT, TDSFeatureHintType.SHARE_BIZ_CONNECT -> "Share this account with friends"
        TDSFeatureHintType.B2B_SWITCH -> "Switch between your accounts here"
        TDSFeatureHintType.CHANNEL_ACTION_MENU -> "More actions are here"
        TDSFeatureHintType.NEW_MESSAGE_TYPE_CAROUSEL -> "New: carousel messages"
    }

    /**
     * True only when the type is neither on screen in this process nor flagged seen.
     */
    fun canShowFeatureHint(type: TDSFeatureHintType): Boolean =
        !shownHints.containsKey(type) && !sharedPreference.getBoolean(getPreferenceKey(type), false)

    /**
     * Shows the hint of [type] pointing at [targetView] on [window]; returns false when it was
     * already seen or is showing.
     */
    fun display(
        styledContext: Context,
        window: Window,
        targetView: View,
        type: TDSFeatureHintType,
        listener: FeatureHintEventListener?
    ): Boolean {
        if (!canShowFeatureHint(type)) return false
        val hint = FeatureHint.Builder(styledContext, window, targetView)
            .text(getHintText(type))
            .textColor(Color.WHITE)
            .listener(object : FeatureHint.FeatureHintClickListener {
                override fun onFeatureHintClick(featureHint: FeatureHint) {
                    listener?.onFeatureHintClick(type)
                }

                override fun onFeatureHintRemoved(featureHint: FeatureHint) {
                    listener?.onFeatureHintRemoved(type)
                }
            })
            .build()
        // Recorded so that `remove(type)` can find the hint and `canShowFeatureHint` refuses a
        // second copy.
        shownHints[type] = hint
        hint.show()
        return true
    }

    /**
     * Takes the hint of [type] off the screen and marks it as seen.
     */
    fun remove(type: TDSFeatureHintType) {
        // The flag is written even when no hint of this type is on screen, so calling this marks a
        // hint seen without it ever showing.
        sharedPreference.edit().putBoolean(getPreferenceKey(type), true).apply()
        // The safe call skips the on-screen removal when no hint of this type was recorded.
        shownHints.remove(type)?.remove()
    }

    /**
     * Takes down every hint on screen, then empties the map and all seen flags, so every type can
     * display again. The values are copied with `toList` before the map is cleared.
     */
    fun resetAll() {
        shownHints.values.toList().forEach { it.remove() }
        shownHints.clear()
        sharedPreference.edit().clear().apply()
    }
}

/*
 * Shows one-time feature cue popups anchored to a view, and stores in app-wide shared preferences
 * which cue types have already been shown. display shows a cue only when its type is in the
 * enabled set and has no stored flag yet. It then builds a FeatureCue using the context's theme
 * colour and fixed dp sizes, shows it, and stores the flag. resetAll clears the flag for every
 * type and also resets FeatureHintManager.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import com.yahoo.mobile.client.android.libs.mango.FeatureCue
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import java.util.Locale

object TDSFeatureCueManager {

    enum class FeatureCueType(val icon: Int, val title: String, val description: String) {
        LOTTERY(
            R.drawable.tds_vt_ic_love_l,
            string(R.string.tds_lottery_featurecue_title),
            string(R.string.tds_lottery_featurecue_description)
        )
    }

    /**
     * Only types in this set can ever be shown or flagged through display, whatever their stored
     * flag says.
     */
    private val enableFeatures = emptySet<FeatureCueType>()

    /**
     * These dp sizes are converted to pixels once, when the object is first initialised, and
     * passed to the builder as highlight radius, screen margin and gap from the anchor.
     */
    private val radius = getDpInt(24)
    private val boundary = getDpInt(8)
    private val anchorGap = getDpInt(4)

    private fun createFeatureCue(context: Context, anchor: View, type: FeatureCueType): FeatureCue {
        // The title colour is read from the given context's theme attribute, so it follows that
        // context's theme. The description uses a fixed palette colour.
        val themeColor = getStyledAttrs(context).getColor(R.attr.tdsActionColor)
        return FeatureCue.Builder(context, anchor)
            .setTitleText(type.title)
            .setTitleColor(themeColor)
            .setDescText(type.description)
            .setDescColor(color(R.color.tds_palette_primary_dark))
            .setIcon(type.icon)
            .showHighlightBackground()
            .setHighlightBackgroundShapeType(FeatureCue.HighlightBackgroundShapeType.CIRCLE)
            .setHighlightBackgroundResource(R.color.tds_transparent_50)
            .setHighlightRadius(radius)
            .setScreenBoundary(boundary)
            .setAnchorGap(anchorGap)
            .build()
    }

    /**
     * Builds one key per type from the lowercased enum name, e.g. LOTTERY gives
     * "tds_featurecue_lottery". Renaming a constant therefore loses its stored flag.
     * Locale.ENGLISH keeps the lowercasing the same on every device locale.
     */
    private fun getPreferenceKey(type: FeatureCueType): String {
        return "tds_featurecue_${type.name.lowercase(Locale.ENGLISH)}"
    }

    /**
     * Fetched from the application context on each access, so the result does not depend on which
     * Activity calls.
     */
    private val sharedPreference: SharedPreferences
        get() {
            return ContextRegistry.applicationContext
                .getSharedPreferences("tds_preference_featurecue", Context.MODE_PRIVATE)
        }

    /**
     * A missing key reads as false, so a cue counts as not shown until its flag is stored.
     */
    fun hasDisplayed(type: FeatureCueType): Boolean {
        return sharedPreference
            .getBoolean(getPreferenceKey(type), false)
    }

    /**
     * apply writes to disk in the background, but the new value is visible at once to a following
     * hasDisplayed.
     */
    fun setHasDisplayed(type: FeatureCueType, hasDisplayed: Boolean) {
        sharedPreference
            .edit()
            .putBoolean(getPreferenceKey(type), hasDisplayed)
            .apply()
    }

    fun resetAll() {
        FeatureCueType.values().forEach { setHasDisplayed(it, false) }
        FeatureHintManager.resetAll()
    }

    /**
     * The flag is stored after show, so a cue is marked displayed only if show returned without
     * throwing.
     */
    fun display(context: Context, anchor: View, type: FeatureCueType) {
        if (enableFeatures.contains(type) && !hasDisplayed(type)) {
            createFeatureCue(context, anchor, type).show()
            setHasDisplayed(type, true)
        }
    }
}

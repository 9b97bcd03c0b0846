/*
 * Decides whether a feature hint may appear, shows it, and records the display in PreferenceUtils.
 * show removes any live hint of the same type, builds a new one with DefaultFeatureHintBuilder
 * from the given configuration, tracks it in hintMap, shows it, and then records the display.
 * canShowFeatureHint combines per-type gates, based on the app property or the config, with the
 * stored displayed flag. hintMap holds weak references, so a hint that nothing else keeps may
 * already be gone, and remove and removeAll skip those hints.
 */
package com.yahoo.mobile.client.android.monocle.featurecue

import android.view.View
import android.view.Window
import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import java.lang.ref.WeakReference

object MNCFeatureHintManager {

    private val hintMap = mutableMapOf<MNCFeatureHintType, WeakReference<FeatureHint>>()

    private fun setFeatureHintDisplayed(
        type: MNCFeatureHintType,
        repeatCount: Int? = null,
        repeatInterval: Long? = null,
        isAlwaysShown: Boolean = false
    ) {
        // do not need to store status if the hint will always be shown
        if (isAlwaysShown) return

        // once the display count reaches repeatCount, mark the hint as displayed with default options;
        // otherwise, record this display together with the optional expiry time
        if (repeatCount == null || PreferenceUtils.getFeatureHintDisplayCount(type) < repeatCount) {
            // For example, with repeatCount 3 and a stored count of 2, the check 2 < 3 picks this
            // branch, which passes true as the third argument and sets the expiry to now plus
            // repeatInterval (one day adds 86,400,000 ms). A stored count of 3 goes to the else
            // branch.
            PreferenceUtils.setIsFeatureHintDisplayed(
                type,
                true,
                repeatCount != null,
                repeatInterval?.let { System.currentTimeMillis() + it }
            )
        } else {
            PreferenceUtils.setIsFeatureHintDisplayed(
                type,
                true
            )
        }
    }

    /**
     * Five types are gated on the app property being Sas, and RemoteSearchHistory is gated on the
     * remote search history config flag. PriceCompareChallenge and PriceCompareTab reach the else
     * branch, so only the stored displayed flag limits them.
     */
    internal fun canShowFeatureHint(type: MNCFeatureHintType): Boolean {
        val isFeatureHintDisplayed = PreferenceUtils.isFeatureHintDisplayed(type)
        val canShowFeatureHint = when (type) {
            MNCFeatureHintType.GlobalRatingSort -> {
                MonocleEnvironment.appProperty == MNCAppProperty.Sas
            }
            MNCFeatureHintType.ProductCompareDd -> {
                MonocleEnvironment.appProperty == MNCAppProperty.Sas
            }
            MNCFeatureHintType.RelatedStoreDdLike -> {
                MonocleEnvironment.appProperty == MNCAppProperty.Sas
            }
            MNCFeatureHintType.SrpItemLongClick -> {
                MonocleEnvironment.appProperty == MNCAppProperty.Sas
            }
            MNCFeatureHintType.AddToCart -> {
                MonocleEnvironment.appProperty == MNCAppProperty.Sas
            }
            MNCFeatureHintType.RemoteSearchHistory -> {
                MonocleEnvironment.config.isEnableRemoteSearchHistory
            }
            else -> true
        }
        return canShowFeatureHint && !isFeatureHintDisplayed
    }

    fun remove(type: MNCFeatureHintType) {
        // Drops the tracked entry and dismisses the hint if it is still referenced. Nothing
        // happens if the type was never tracked or if the hint has been cleared.
        hintMap.remove(type)?.get()?.remove()
    }

    /**
     * Remove all current shown hints
     */
    fun removeAll() {
        // Dismisses every live hint but leaves the entries in hintMap.
        hintMap.forEach {
            it.value.get()?.remove()
        }
    }

    /**
     * Unpacks a FeatureHintConfig into the private overload, so callers holding a config object
     * record a display the same way as show.
     */
    internal fun setFeatureHintDisplayed(config: FeatureHintConfig) {
        setFeatureHintDisplayed(config.type, config.repeatCount, config.repeatInterval, config.isAlwaysShown)
    }

    fun show(
        anchor: View,
        window: Window,
        config: MNCFeatureHintConfiguration,
        type: MNCFeatureHintType,
        repeatCount: Int? = null,
        repeatInterval: Long? = null,
        isAlwaysShown: Boolean = false
    ) {
        // Dismissing the previous hint of this type first keeps at most one tracked hint per type
        // on screen.
        remove(type)
        val hint = DefaultFeatureHintBuilder().build(anchor, window, config)
        hintMap[type] = WeakReference(hint)
        hint.show()
        // Recorded after showing. show itself never consults canShowFeatureHint, so it displays
        // the hint even when that check would return false.
        setFeatureHintDisplayed(type, repeatCount, repeatInterval, isAlwaysShown)
    }
}

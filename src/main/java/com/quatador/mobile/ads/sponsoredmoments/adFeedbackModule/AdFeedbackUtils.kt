/*
 * Builds the Compose feedback menu configurations for Taboola native ads and holds the last
 * applied feedback config. Both menu builders pair a why-this-ad option, which only logs
 * telemetry, with a dislike option backed by AdFeedbackDislikeHandler. One builder edits the
 * library's default basic menu; the other assembles three fixed entries followed by the caller's
 * items. A built menu config is applied by passing it to updateAdFeedbackConfig, which caches it
 * and hands it to AdFeedback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule

import android.content.Context
import android.view.View
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.R
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackConfig
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackMenuConfig
import com.quatador.mobile.ads.adFeedback.presentation.config.AdFeedbackToastConfig
import com.quatador.mobile.ads.adFeedback.presentation.defaults.AdFeedbackComposableDefaults
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableDivider
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableOption
import com.quatador.mobile.ads.adFeedback.utils.AdFeedbackModuleUtils
import com.quatador.mobile.ads.adFeedback.utils.FeedbackType
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel

object AdFeedbackUtils {
    /**
     * Holds the last config passed through updateAdFeedbackConfig. It stays null until that method
     * runs, and only this object can assign it.
     */
    var adFeedbackConfig: AdFeedbackConfig? = null
        private set

    interface AdFeedbackCallback {
        fun onAdHidden(adUnitString: String)
    }

    /**
     * Starts from the library's default basic menu, drops two of its entries and puts the Taboola
     * dislike option at position 1. It must run inside composition because it uses remember and
     * dimensionResource.
     */
    @Composable
    fun getDefaultAdFeedbackMenuConfig(
        context: Context,
        view: View? = null,
        model: SMTaboolaNativeAdViewModel? = null,
        adUnitString: String = "",
        position: Int = -1,
        callback: AdFeedbackCallback? = null,
        placementCallback: StreamAdPlacementCallback? = null
    ): AdFeedbackMenuConfig {
        return AdFeedbackComposableDefaults.run {
            // Keyed on adUnitString, so the same lambda survives recompositions and is rebuilt
            // only when the ad unit changes. It ignores its context and feedback type and only
            // logs telemetry.
            val onWhyThisAd = remember(adUnitString) {
                { _: Context, _: FeedbackType -> logWhyThisAdOptionAction(adUnitString) }
            }
            val map = defaultBasicAdFeedbackMenu(context, onWhyThisAd)
            // The two removals and the insert below all act on the same map in this order.
            // Reordering them changes which default entries remain and where the dislike option
            // lands.
            with(AdFeedbackModuleUtils) { map.removeItemAtIndex(1) }
            with(AdFeedbackModuleUtils) { map.removeItemAtIndex(2) }
            with(AdFeedbackModuleUtils) {
                map.insert(
                    1,
                    defaultDislikeThisAdTaboola(context, view, model, adUnitString, position, callback, placementCallback)
                )
            }
            // The negative option menu is always empty here. The sheet gets top padding, 20dp
            // rounded top corners and a padded close button, matching addCustomMenuOption.
            AdFeedbackMenuConfig(
                adFeedbackOptionMenu = map,
                adFeedbackNegativeOptionMenu = sortedMapOf(),
                adFeedbackMenuSheetModifier = Modifier.padding(top = dimensionResource(R.dimen.eight_dp)),
                adFeedbackMenuSheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                adFeedbackCloseButtonModifier = Modifier.padding(
                    top = dimensionResource(R.dimen.sixteen_dp),
                    end = dimensionResource(R.dimen.sixteen_dp),
                    bottom = dimensionResource(R.dimen.eight_dp)
                )
            )
        }
    }

    /**
     * Builds a menu from scratch instead of editing the default: why-this-ad, dislike and a
     * divider come first, then the caller's items in list order.
     */
    @Composable
    fun addCustomMenuOption(
        context: Context,
        composableItemList: List<AdFeedbackComposableItem>,
        view: View? = null,
        model: SMTaboolaNativeAdViewModel? = null,
        adUnitString: String = "",
        position: Int = -1,
        callback: AdFeedbackCallback? = null,
        placementCallback: StreamAdPlacementCallback? = null
    ): AdFeedbackMenuConfig {
        return AdFeedbackComposableDefaults.run {
            val onWhyThisAd = remember(adUnitString) {
                { _: Context, _: FeedbackType -> logWhyThisAdOptionAction(adUnitString) }
            }
            val customMenuList = sortedMapOf(
                0 to defaultWhyThisAdOption(context, onWhyThisAd),
                1 to defaultDislikeThisAdTaboola(
                    context, view, model, adUnitString, position, callback, placementCallback
                ),
                2 to AdFeedbackComposableDivider(Modifier.fillMaxWidth())
            )
            // Caller items start right after the divider, so with two items they are inserted at
            // positions 3 and 4. An empty list leaves only the three fixed entries.
            var index = 3
            composableItemList.forEach {
                with(AdFeedbackModuleUtils) { customMenuList.insert(index, it) }
                index++
            }
            AdFeedbackMenuConfig(
                adFeedbackOptionMenu = customMenuList,
                adFeedbackNegativeOptionMenu = sortedMapOf(),
                adFeedbackMenuSheetModifier = Modifier.padding(top = dimensionResource(R.dimen.eight_dp)),
                adFeedbackMenuSheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
                adFeedbackCloseButtonModifier = Modifier.padding(
                    top = dimensionResource(R.dimen.sixteen_dp),
                    end = dimensionResource(R.dimen.sixteen_dp),
                    bottom = dimensionResource(R.dimen.eight_dp)
                )
            )
        }
    }

    @Composable
    fun defaultDislikeThisAdTaboola(
        context: Context,
        view: View? = null,
        model: SMTaboolaNativeAdViewModel? = null,
        adUnitString: String = "",
        position: Int = -1,
        callback: AdFeedbackCallback? = null,
        placementCallback: StreamAdPlacementCallback? = null
    ): AdFeedbackComposableItem {
        // Keyed on all six inputs, so a new handler is created only when one of them changes;
        // otherwise the dislike option keeps the same handler across recompositions.
        val dislikeHandler = remember(view, model, callback, adUnitString, position, placementCallback) {
            AdFeedbackDislikeHandler(
                view = view,
                model = model,
                callback = callback,
                adUnitString = adUnitString,
                position = position,
                placementCallback = placementCallback
            )
        }
        return AdFeedbackComposableDefaults.defaultDislikeThisAdOption(context, dislikeHandler)
    }

    /**
     * Plain function, callable outside composition. It pairs the menu config with the default
     * toast config for this context, caches the result, then passes that same instance to
     * AdFeedback.
     */
    fun updateAdFeedbackConfig(context: Context, adFeedbackMenuConfig: AdFeedbackMenuConfig) {
        AdFeedbackConfig(adFeedbackMenuConfig, AdFeedbackToastConfig.getDefaultAdFeedbackToastConfig(context)).let {
            adFeedbackConfig = it
            AdFeedback.updateAdFeedbackConfig(it)
        }
    }

    /**
     * Sends one telemetry event whose only parameter is the ad unit string, which may be empty
     * when callers keep the default.
     */
    fun logWhyThisAdOptionAction(adUnitString: String) {
        Global.shared.analytics.logTelemetryEvent(
            Analytics.EventNames.TABOOLA_AD_FEEDBACK_WHY_THIS_AD_ACTION_CLICK,
            hashMapOf(
                "adUnitString" to adUnitString
            )
        )
    }

    /**
     * JvmStatic lets Java call this as a static method. The defaults give a no-op selection
     * handler, an UNKNOWN feedback type and invokeDefaultCallback set to true; the icon is fixed
     * at 24dp.
     */
    @JvmStatic
    fun createAdFeedbackComposableOptionItem(
        optionText: String,
        optionIcon: Int,
        onItemSelected: (Context, FeedbackType) -> Unit =
            { _: Context, _: FeedbackType ->  },
        feedbackOptionType: FeedbackType = FeedbackType.UNKNOWN,
        invokeDefaultCallback: Boolean = true
    ) : AdFeedbackComposableItem {
        return AdFeedbackComposableOption(
            optionText = optionText,
            startIcon = optionIcon,
            feedbackOptionType = feedbackOptionType,
            invokeDefaultCallback = invokeDefaultCallback,
            onItemSelected = onItemSelected,
            optionRowModifier = AdFeedbackComposableDefaults.adFeedbackOptionDefaultModifier(Modifier),
            iconModifier = Modifier.size(24.dp),
            textModifier = AdFeedbackComposableDefaults.adFeedbackOptionTextDefaultModifier(Modifier)
        )
    }
}

/*
 * Opens the ad feedback sheet for a sponsored ad from Compose. On every composition it installs a
 * feedback menu config, built from the manager's custom option list when that list is non-empty
 * and from the default menu otherwise. Callers open the sheet by setting the state flag to true. A
 * launched effect keyed on that flag then builds the feedback item from the ad, triggers the
 * sheet, clears the flag and logs a click event.
 */
package com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables

import android.view.View

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.quatador.mobile.ads.adFeedback.AdFeedback
import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.FeedbackAdItem
import com.quatador.mobile.ads.adFeedback.presentation.items.AdFeedbackComposableItem
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.AdFeedbackUtils
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.view.SMTaboolaNativeAdViewModel

@Composable
fun FeedbackOptionSheet(
    view: View? = null,
    ad: SMAd? = null,
    index: Int = -1,
    model: SMTaboolaNativeAdViewModel? = null,
    state: MutableState<Boolean> = remember { mutableStateOf(false) },
    callback: AdFeedbackUtils.AdFeedbackCallback? = null,
    streamCallback: StreamAdPlacementCallback? = null
) {
    val context = LocalContext.current

    // The list is read from the SMAdManager singleton on each composition, so a changed list
    // applies at the next recomposition.
    val customAdFeedbackOptionList: List<AdFeedbackComposableItem>? =
        SMAdManager.getInstance().customAdFeedbackOptionList
    // A null ad or a missing unit string gives an empty string, which goes to both the menu config
    // and the telemetry event.
    val taboolaAdUnitString = ad?.taboolaAdUnitString ?: ""
    if (!customAdFeedbackOptionList.isNullOrEmpty()) {
        AdFeedbackUtils.updateAdFeedbackConfig(
            context,
            AdFeedbackUtils.addCustomMenuOption(
                context,
                customAdFeedbackOptionList,
                view,
                model,
                taboolaAdUnitString,
                index,
                callback,
                streamCallback
            ))
    } else {
        AdFeedbackUtils.updateAdFeedbackConfig(
            context,
            AdFeedbackUtils.getDefaultAdFeedbackMenuConfig(
                context,
                view,
                model,
                taboolaAdUnitString,
                index,
                callback,
                streamCallback
            ))
    }

    // Opens the feedback sheet once the trigger flag is set, then resets it
    LaunchedEffect(state.value) {
        if (state.value) {
            // A classic ad gives only a click URL, and a native ad gives only its first placement
            // item's exclude URL. Any other ad leaves both URLs null.
            val clickUrl = (ad as? SMTaboolaClassicAd)?.tblAd?.classicUnit
            val killFeedUrl = (ad as? SMTaboolaNativeAd)?.tblAd?.placement?.list?.firstOrNull()?.excludeItemUrl
            AdFeedback.triggerAdFeedbackComposable(
                context, null, null,
                FeedbackAdItem("", clickUrl, killFeedUrl, "")
            )
            // Clearing the flag changes the effect key, so the effect reruns with false and does
            // nothing, and a later true opens the sheet again.
            state.value = false
            Global.shared.analytics.logTelemetryEvent(Analytics.EventNames.TABOOLA_AD_FEEDBACK_BUTTON_CLICK, hashMapOf("adUnitString" to taboolaAdUnitString))
        }
    }
}

/*
 * Handles a tap on a native ad by setting the shared expanded state to true, then adding a
 * ComposeView to the container that shows the feedback sheet for the ad.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

public class AdExpandClickListener(
    private val expandedState: MutableState<Boolean>,
    private val adView: SMTaboolaNativeAdView,
    private val container: ViewGroup?,
    private val ad: SMAd?,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        expandedState.value = true

        val context = adView.context
        val composeView = ComposeView(context).apply {
            setContent {
                SMTaboolaNativeAdView.FeedbackSheetLambda(adView, ad, expandedState)()
            }
        }
        // When the container is null, the sheet is created but never shown, while the expanded
        // state stays true. Each click adds another ComposeView.
        container?.addView(composeView)
    }
}

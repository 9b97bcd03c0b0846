/*
 * Binds a classic ad unit into the display_ad_container of a supplied ad layout and returns that
 * layout, acting as an SMAdViewFactory. When no unit is available and the status is LOADING, bind
 * shows a placeholder sized from the placement options. removeAdPlaceholderView later swaps in the
 * unit or hides the layout, depending on the new status. removeAdPlaceholderView works only on the
 * adLayout that bind stored, so bind must run first. When the ad feedback module is enabled, a
 * Compose overlay button is stacked over the unit. Detaching from the window drops the
 * placeholder, the layout's children and the placement callback.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables.AdOverlayButton
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacementOptions
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import com.cyratra.android.TBLClassicUnit

/**
 * The lint check is suppressed because this view offers only this custom constructor, not the
 * standard Context and AttributeSet constructors.
 */
@SuppressLint("ViewConstructor")
open class SMTaboolaClassicAdView(
    context: Context?,
    var taboolaAdStatus: SMAdFetcher.AdFetchedStatus,
    private val smAdPlacementOptions: SMAdPlacementOptions? = null,
    private val adPosition: Int = -1,
    private var streamAdPlacementCallback: StreamAdPlacementCallback? = null,
) : View(context), SMAdViewFactory {
    /**
     * Set by bind and read by removeAdPlaceholderView and onDetachedFromWindow; it stays null
     * until bind runs.
     */
    private var adLayout: View? = null
    /**
     * Inflated only on the LOADING placeholder path in bind, and released when the unit is
     * attached or the view detaches.
     */
    private var placeholderView: View? = null

    companion object {
        /**
         * Used when the feedback options give no iconSize; the value is passed to AdOverlayButton
         * as its elevation.
         */
        private val defaultIconSize = 20.dp

        private fun attachClassicUnit(
            unit: TBLClassicUnit,
            mainContainer: ViewGroup?,
            container: ViewGroup,
            feedbackView: ComposeView?
        ) {
            // Collapses the container's bounds to zero so it keeps no size from an earlier layout
            // until the next layout pass.
            container.layout(0, 0, 0, 0)
            // Clearing the container first means repeated binds do not stack units or overlays,
            // and any placeholder inside it is dropped.
            container.removeAllViews()
            container.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            (unit.parent as? ViewGroup)?.removeView(unit)
            // The unit was detached from any previous parent on the line above because addView
            // throws IllegalStateException for a child that still has a parent.
            container.addView(unit)
            // The overlay is added after the unit, so it is drawn above it.
            feedbackView?.let { container.addView(it) }
            unit.webViewAttachedToWindow(mainContainer)
            unit.id = R.id.taboola_classic_ad_container
        }
    }
    /**
     * Returns null when the feedback module is disabled; otherwise it returns a full-size
     * ComposeView holding the overlay button.
     */
    private fun getAdFeedbackComposeView(
        mainContainer: ViewGroup,
        ad: SMAd?
    ): ComposeView? {
        if (SMAdManager.getInstance().isAdFeedbackModuleEnabled()) {
            val composeView =
                ComposeView(context).apply { layoutParams = FrameLayout.LayoutParams(-1, -1) }
            val taboolaAd =
                ad as? SMTaboolaClassicAd
            val adUnitName = taboolaAd?.adUnitQueueName

            // Placement options take precedence, and the ad unit config looked up by the ad's
            // queue name is used only when those are absent; with neither present, every option
            // below falls back to its default.
            val options =
                smAdPlacementOptions?.taboolaFeedbackButtonOptions ?: SMAdManager.getInstance().getAdUnitConfig(
                    adUnitName
                )?.taboolaFeedbackButtonOptions

            val alignment = options?.alignment
            val offsetX = options?.offsetX
            val offsetY = options?.offsetY
            val onClick = options?.adFeedbackCallback
            val colorDark = options?.colorDark ?: Color.Unspecified
            val colorLight = options?.colorLight ?: Color.Unspecified
            val iconSize = options?.iconSize ?: defaultIconSize

            composeView.setContent {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp)
                        .testTag("ad_feedback_button"),
                    contentAlignment = alignment ?: Alignment.BottomEnd
                ) {
                    AdOverlayButton(
                        modifier = Modifier.offset(x = offsetX ?: 0.dp, y = offsetY ?: 0.dp),
                        elevation = iconSize,
                        view = mainContainer,
                        lightIconColor = colorLight,
                        darkIconColor = colorDark,
                        callback = onClick,
                        ad = ad,
                        index = adPosition,
                        placementCallback = streamAdPlacementCallback,
                    )
                }
            }
            return composeView
        }
        return null
    }
    /**
     * Sets the layout to full width with wrapped height, removes the padding from
     * graphical_large_card_layout, and stores the layout before any early return. It then attaches
     * the unit if one exists, or otherwise may show a placeholder.
     */
    override fun bind(
        mainContainer: ViewGroup?,
        smAd: SMAd?,
        adLayout: View
    ): View {
        val taboolaAd =
            smAd as? SMTaboolaClassicAd
        var taboolaUnit = taboolaAd?.tblAd?.classicUnit
        val containerLayout = adLayout.findViewById<FrameLayout>(R.id.display_ad_container)
        val testLayout = adLayout.findViewById<ViewGroup>(R.id.graphical_large_card_layout)
        adLayout.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        testLayout?.setPadding(0, 0, 0, 0)
        this.adLayout = adLayout
        // Without a display_ad_container nothing is attached, but adLayout has already been stored
        // and resized.
        if (containerLayout == null) return adLayout
        try {
            if (taboolaUnit != null) {
                attachClassicUnit(
                    taboolaUnit,
                    mainContainer,
                    containerLayout,
                    getAdFeedbackComposeView(containerLayout, smAd)
                )
                (smAd as SMTaboolaClassicAd).taboolaAdLatencyMetric?.let { latencyMetric ->
                    latencyMetric.ad_in_view_container = Global.shared.timeProvider.currentTimeMillis()
                    // The hard cast above holds because a non-null unit can only come from smAd
                    // being an SMTaboolaClassicAd; the latency metric is stamped with the moment
                    // the ad enters its container and then logged.
                    Global.shared.analytics.logTaboolaAdLatencyOtelEvent(latencyMetric)
                }
            } else {
                // A placeholder appears only when placeholder options exist and the status is
                // LOADING; in every other case the container is left empty.
                smAdPlacementOptions?.taboolaAdPlaceholderOptions?.let { placeholderOptions ->
                    if (taboolaAdStatus == SMAdFetcher.AdFetchedStatus.LOADING) {
                        containerLayout.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.sm_transparent_background
                            )
                        )
                        val inflater = LayoutInflater.from(context)
                        placeholderView = inflater.inflate(
                            placeholderOptions.layoutId ?: R.layout.taboola_placeholder_layout,
                            mainContainer, false
                        )

                        val (adWidth, adHeight) = placeholderOptions.placeholderSize
                        // Sizes are converted from dp to pixels by density, so 300 at density 2.0
                        // gives 600. Values of -1 and below pass through unchanged, which keeps
                        // the MATCH_PARENT (-1) and WRAP_CONTENT (-2) constants intact.
                        val pxWidth = if (adWidth > -1) (adWidth * resources.displayMetrics.density).toInt() else adWidth
                        val pxHeight = if (adHeight > -1) (adHeight * resources.displayMetrics.density).toInt() else adHeight

                        // Minimum sizes are applied only for real pixel values, not for the
                        // negative layout constants.
                        if (pxWidth > -1) containerLayout.minimumWidth= pxWidth
                        if (pxHeight > -1) containerLayout.minimumHeight = pxHeight
                        // Width and height are applied even when negative, so the layout constants
                        // take effect here.
                        containerLayout.layoutParams = ViewGroup.LayoutParams(pxWidth, pxHeight)
                        containerLayout.addView(placeholderView)
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from attaching, logging or inflating is caught, and bind still returns
            // adLayout in whatever state it reached.
            e.toString()
        }

        return adLayout
    }

    /**
     * Releases view references so that the placeholder, the children of adLayout and the callback
     * are not kept alive after detach; the adLayout reference itself is kept.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Explicitly remove addView content and nullify references
        placeholderView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            placeholderView = null
        }

        // If adLayout holds any content, release it too
        adLayout?.let {
            (it as? ViewGroup)?.removeAllViews()
        }

        streamAdPlacementCallback = null
    }

    /**
     * Always records the new status, but acts only if bind has stored an adLayout. SUCCESS
     * attaches the unit, FAILED hides the layout, and any other status changes nothing on screen.
     */
    fun removeAdPlaceholderView(
        mainContainer: ViewGroup?,
        smAd: SMAd?,
        taboolaAdStatus: SMAdFetcher.AdFetchedStatus
    ) {
        try {
            this.taboolaAdStatus = taboolaAdStatus
            adLayout?.let { ad ->
                if (taboolaAdStatus == SMAdFetcher.AdFetchedStatus.SUCCESS) {
                    val container =
                        ad.findViewById<ViewGroup>(R.id.display_ad_container)
                    container?.run {
                        layoutParams =
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        (smAd as? SMTaboolaClassicAd)?.tblAd?.classicUnit?.let {
                            // The container gets new layout params even when there is no unit, but
                            // attaching and removing the placeholder happen only when the ad
                            // carries a classic unit. attachClassicUnit already clears the
                            // container, and the extra removal also detaches a placeholder held by
                            // another parent.
                            attachClassicUnit(
                                it,
                                mainContainer,
                                container,
                                getAdFeedbackComposeView(container, smAd)
                            )
                            // Remove the placeholder view
                            (placeholderView?.parent as? ViewGroup)?.removeView(placeholderView)
                        }
                    }
                } else if (taboolaAdStatus == SMAdFetcher.AdFetchedStatus.FAILED) {
                    // GONE hides the entire ad layout and frees its space, not just the container.
                    ad.visibility = GONE
                }
            }
        } catch (e: Exception) {
            // Exceptions are caught here too, so a failed swap leaves the layout as it was.
            e.toString()
        }
    }
}

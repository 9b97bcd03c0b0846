/*
 * Places a Google Ad Manager display ad view into an inflated ad layout and keeps it there while
 * the ad loads, refreshes or fails. bind reads the ad from an SMGAMDisplayAd and hides the layout
 * when the status is FAILED. Otherwise it detaches the ad view from any earlier parent, adds a
 * sized placeholder while LOADING when that option is on, and adds the ad view either straight to
 * the container or inside a debug overlay with a hidden button. The container, overlay and layout
 * that bind finds are kept in fields, so refresh, removePlaceholderView and removeAllViews act on
 * views only after bind has stored them. Failures are logged as telemetry events tagged with the
 * ad unit string.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdStatus
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMDisplayAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacementOptions
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt

import java.util.HashMap

open class SMGAMDisplayAdView(
    context: Context?,
    private val smAdPlacementOptions: SMAdPlacementOptions,
    gamAdStatus: GamAdStatus
) : View(context), SMAdViewFactory {
    /**
     * Starts as the status given at construction. bind reads it to choose the failed, placeholder
     * or plain path, and removePlaceholderView overwrites it with the newer status.
     */
    private var adStatus: GamAdStatus = gamAdStatus
    /**
     * Layout passed to the last bind; it stays null until bind runs, and refresh and
     * removePlaceholderView hide it.
     */
    private var adLayout: View? = null
    /**
     * Frame found under R.id.display_ad_container in bind; it holds the placeholder and the ad
     * view or the debug overlay. removeAllViews sets it back to null, after which refresh's
     * non-overlay path and removePlaceholderView leave it alone.
     */
    var displayAdContainer: FrameLayout? = null
    /**
     * Set only when the debug overlay is enabled during bind; refresh reuses it to swap in the new
     * ad view.
     */
    private var debugOverlayLayout: GestureInterceptingFrameLayout? = null
    /**
     * Sent with the placeholder telemetry events; bind sets it to the ad config's unit string, or
     * to empty when the config or the string is null.
     */
    var adUnitString: String? = ""

    /**
     * Writes the map's toString form to the system clipboard as plain text; "label" is the clip's
     * description and is not part of the copied text.
     */
    fun copyToClipboard(map: HashMap<String, String>?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        var clip = ClipData.newPlainText("label", map.toString())
        clipboard.setPrimaryClip(clip)
    }

    /**
     * The cast to SMGAMDisplayAd runs before the try block, so any other SMAd type throws out of
     * bind. Every path returns the same adLayout, hidden when nothing could be shown.
     */
    override fun bind(mainContainer: ViewGroup?, smAd: SMAd?, adLayout: View): View {
        this.adLayout = adLayout
        val gamDisplayAd = smAd as SMGAMDisplayAd
        val gamAd = gamDisplayAd.gamAd
        val gamAdView = gamAd.gamAdView
        adUnitString = gamAd.adConfig?.adUnitString ?: ""

        // A failed ad stops here, before the container is looked up, so displayAdContainer keeps
        // whatever value it had before.
        if (adStatus == GamAdStatus.FAILED) {
            this.adLayout?.visibility = View.GONE
            Global.shared.analytics.logTelemetryEvent(
                Analytics.EventNames.GAM_PLACEHOLDER_EVENT,
                hashMapOf(
                    "adUnitString" to adUnitString,
                    "resultMsg" to "bind: Ad failed to load"
                )
            )
            return adLayout
        }

        displayAdContainer = adLayout.findViewById(R.id.display_ad_container)
        val adTextView = adLayout.findViewById<TextView>(R.id.display_ad_type)

        if (gamAdView != null) {
            try {
                displayAdContainer?.removeAllViews()
                // A view can have only one parent, and addView throws if it already has one, so
                // the ad view is first detached from any earlier container.
                if (gamAdView.parent != null) {
                    (gamAdView.parent as ViewGroup).removeView(gamAdView)
                }
                // While the ad is still loading, reserve its largest size with a placeholder
                if (adStatus === GamAdStatus.LOADING && smAdPlacementOptions.enableGAMAdPlaceholder) {
                    // The size is picked from the ad's sizes together with gamAd.maxHeight and is
                    // in dp; multiplying by the screen density gives pixels, e.g. a 300x250 size
                    // at density 2.0 becomes a 600x500 px placeholder.
                    var adSize = MiscUtilsKt.getMaxAdSize(gamAdView.adSizes, gamAd.maxHeight)
                    val width =
                        (adSize.width * resources.displayMetrics.density).toInt()
                    val height =
                        (adSize.height * resources.displayMetrics.density).toInt()
                    val frameLayoutParams = FrameLayout.LayoutParams(
                        width, height
                    )

                    displayAdContainer?.setBackgroundColor(
                        ContextCompat.getColor(
                            this.context,
                            R.color.sm_transparent_background
                        )
                    )
                    val layoutInflater: LayoutInflater = LayoutInflater.from(this.context)
                    var adView: View? = null
                    // The container is passed only so the layout params can be inflated (attach is
                    // false). The view then gets the pixel size and is added before the ad view,
                    // so in the frame it lies beneath the ad.
                    adView = layoutInflater.inflate(
                        R.layout.placeholder_advertisement_text,
                        displayAdContainer,
                        false
                    )
                    adView.layoutParams = frameLayoutParams
                    displayAdContainer?.addView(adView)
                }


                // Whichever branch adds it, the ad view is centered and wraps its own size inside
                // its parent.
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER
                gamAdView.id = R.id.display_ad_gam_view
                gamAdView.layoutParams = layoutParams
                // With the debug overlay enabled, the ad is wrapped together with a hidden "bad ad" button
                if (SMAdManager.getInstance().enableDebugInfoOverlay) {
                    // The overlay frame, not the container, becomes the ad view's parent; refresh
                    // finds it again through debugOverlayLayout.
                    val container = GestureInterceptingFrameLayout(context)
                    debugOverlayLayout = container
                    displayAdContainer?.addView(container)
                    container.addView(gamAdView)
                    val layoutInflater: LayoutInflater = LayoutInflater.from(this.context)
                    var button: View? = null
                    button = layoutInflater.inflate(
                        R.layout.bad_ad_layout_button,
                        displayAdContainer,
                        false
                    )
                    button.visibility = GONE
                    // The debug info of the ad (placement, targeting, response) goes to the clipboard
                    // for a bad ad report; the button hides again.
                    button.setOnClickListener { clicked ->
                        copyToClipboard(gamAd.debugInfo)
                        clicked.visibility = GONE
                    }
                    container.addView(button)

                } else {
                    displayAdContainer?.addView(gamAdView)
                }

                adTextView?.visibility =
                    if (smAdPlacementOptions.enableGAMAdLabel) View.VISIBLE else View.GONE
                // The ad label follows the placement option; tapping it logs the info-icon event
                // and notifies the ad.
                adTextView?.setOnClickListener {
                    Global.shared.analytics.logTelemetryEvent(
                        Analytics.EventNames.SPONSORED_MOMENTS_AD_INFO_ICON_TAPPED
                    )
                    gamDisplayAd.notifyAdIconClicked()
                }

            } catch (e: Exception) {
                // Any failure here leaves the container partly filled, so the layout is hidden.
                // bind still returns adLayout.
                adLayout.visibility = View.GONE
                Global.shared.analytics.logTelemetryEvent(
                    Analytics.EventNames.GAM_PLACEHOLDER_EVENT,
                    hashMapOf(
                        "adUnitString" to adUnitString,
                        "resultMsg" to "bind: " + e.toString()
                    )
                )
            }

        } else {
            // With no ad view to show, the layout is hidden without a telemetry event.
            adLayout.visibility = View.GONE
        }

        return adLayout
    }

    /**
     * Swaps a new ad view into the holder built by the last bind, using the same centered
     * wrap-content params and view id. It does not read adStatus or add a placeholder. The cast
     * runs outside the try, while exceptions inside it are only logged and leave the layout
     * visible.
     */
    fun refresh(smAd: SMAd?) {

        val gamAd = (smAd as SMGAMDisplayAd).gamAd
        val gamAdView = gamAd.gamAdView
        val adLayout = adLayout
        try {
            if (gamAdView != null) {
                val layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                layoutParams.gravity = Gravity.CENTER
                gamAdView.id = R.id.display_ad_gam_view
                gamAdView.layoutParams = layoutParams
                // With the overlay enabled, the overlay is emptied and rebuilt with the new ad
                // view and a fresh hidden button; if bind made no overlay, nothing is added.
                if (SMAdManager.getInstance().enableDebugInfoOverlay) {
                    debugOverlayLayout?.let {
                        it.removeAllViews()
                        it.removeView(it.findViewById(R.id.display_ad_gam_view))
                        it.addView(gamAdView)
                        val layoutInflater: LayoutInflater = LayoutInflater.from(this.context)
                        var button: View? = null
                        button = layoutInflater.inflate(
                            R.layout.bad_ad_layout_button,
                            displayAdContainer,
                            false
                        )
                        button.visibility = GONE
                        // The debug info of the ad (placement, targeting, response) goes to the clipboard
                        // for a bad ad report; the button hides again.
                        button.setOnClickListener { clicked ->
                            copyToClipboard(gamAd.debugInfo)
                            clicked.visibility = GONE
                        }
                        it.addView(button)
                    }

                } else {
                    // Without the overlay, only the old ad view, found by its id, is replaced, so
                    // a placeholder in the container stays until removePlaceholderView runs.
                    displayAdContainer?.let {
                        it.removeView(it.findViewById(R.id.display_ad_gam_view))
                        it.addView(gamAdView)
                    }
                }
                // The container is measured again because the new ad view's size may differ from
                // the old one.
                displayAdContainer?.requestLayout()
            } else {
                 adLayout?.visibility = View.GONE
            }
        } catch (e: Exception) {
            Global.shared.analytics.logTelemetryEvent(
                Analytics.EventNames.GAM_PLACEHOLDER_EVENT,
                hashMapOf(
                    "adUnitString" to adUnitString,
                    "resultMsg" to "refresh: " + e.toString()
                )
            )
        }

    }


    /**
     * Empties the container and drops the reference to it; the overlay field and adLayout are
     * kept.
     */
    fun removeAllViews() {
        displayAdContainer?.removeAllViews()
        displayAdContainer = null
    }

    /**
     * Runs with the ad's newer status. The status is stored, any placeholder is removed, and on
     * FAILED the whole layout is hidden and logged. When no container is held, nothing changes,
     * not even adStatus.
     */
    fun removePlaceholderView(gamAdStatus: GamAdStatus) {
        displayAdContainer?.let { container ->
            adStatus = gamAdStatus
            val placeholderView = container.findViewById<FrameLayout>(R.id.placeholder_advertisement_text_container)
            if (placeholderView != null) {
                container.removeView(placeholderView)
            }
            if (gamAdStatus == GamAdStatus.FAILED) {
                adLayout?.visibility = View.GONE
                Global.shared.analytics.logTelemetryEvent(
                    Analytics.EventNames.GAM_PLACEHOLDER_EVENT,
                    hashMapOf(
                        "adUnitString" to adUnitString,
                        "resultMsg" to "removePlaceholderView: Ad failed to load"
                    )
                )
            }
        }
    }
}

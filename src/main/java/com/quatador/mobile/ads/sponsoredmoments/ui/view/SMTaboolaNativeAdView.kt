/*
 * Hosts a Taboola native ad inside one FrameLayout container that the caller adds to its own view
 * tree. While the ad is loading, that container can hold a sized placeholder. Once the ad arrives,
 * the container shows either a Compose layout or a classic inflated card. Both public entry
 * points, bind and removeAdPlaceholderView, go through bindNativeAdOnUiThread, so all view work
 * happens on the main thread. The class keeps the bound layout, the placeholder and the fetch
 * status between calls. Because of that, bind must run before a SUCCESS status is applied, since
 * that path re-binds the layout stored by the earlier bind.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adFeedbackModule.composables.FeedbackOptionSheet
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiAdAsset
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher.AdFetchedStatus
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacementOptions
import com.quatador.mobile.ads.sponsoredmoments.ui.StreamAdPlacementCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.composables.TaboolaNativePencilAd
import com.quatador.mobile.ads.sponsoredmoments.ui.composables.TaboolaStreamNativeAdLayout
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtilsKt.findViewByIdWithException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The View itself is never drawn. It owns the container returned by bind and the coroutine scope
 * used to defer binding, and the scope is tied to this view's detach.
 */
@SuppressLint("ViewConstructor")
open class SMTaboolaNativeAdView(
    context: Context?,
    taboolaAdStatus: AdFetchedStatus,
    private val smAdPlacementOptions: SMAdPlacementOptions?,
    private val adPosition: Int = -1,
    private val streamAdPlacementCallback: StreamAdPlacementCallback? = null
) :
    View(context), SMAdViewFactory {

    /**
     * Set on every bindAd call, and reused by applyAdStatus on SUCCESS. If it is read before the
     * first bind, the access throws, the surrounding catch absorbs it, and nothing is bound.
     */
    private lateinit var tblNativeAdLayout: View

    /**
     * Kept so that the SUCCESS status can remove exactly the placeholder that was added while
     * loading.
     */
    private var tblPlaceholderAdLayout: View? = null
    /**
     * Starts as the constructor status and is overwritten by applyAdStatus. bindAd only adds a
     * placeholder while this value is LOADING.
     */
    private var adFetchedStatus: AdFetchedStatus = taboolaAdStatus
    private val coroutineScope = CoroutineScope(Global.shared.mainDispatcher)
    /**
     * Shared by the Compose ad layouts and the feedback sheet, so they all work on the same model
     * instance.
     */
    val viewModel = SMTaboolaNativeAdViewModel()

    /**
     * Created once per view and reused across binds. Its id lets bindAd detect whether the
     * container is already inside the parent.
     */
    private val tblNativeAdContainer: FrameLayout by lazy {
        FrameLayout(context).apply { id = R.id.taboola_native_ad_container }
    }

    // Placement options take precedence over the ad unit configuration
    private fun getAdFeedbackOptions(adUnitString: String?): TaboolaUtils.TaboolaFeedbackButtonOptions? =
        smAdPlacementOptions?.taboolaFeedbackButtonOptions
            ?: Global.shared.adManager.getAdUnitConfig(adUnitString)?.taboolaFeedbackButtonOptions

    /**
     * Fills the container for the current ad. With no placement, it adds a placeholder while
     * LOADING and does nothing otherwise. A large-card layout id selects the Compose path, and any
     * other layout is populated by view ids. The first argument is stored as tblNativeAdLayout
     * before anything else.
     */
    private fun bindAd(g: View, ad: SMAd?, containerView: ViewGroup?) {
        try {
            tblNativeAdLayout = g
            val ad = ad as? SMTaboolaNativeAd
            val context = this.context
            val tblAd = ad?.tblAd
            val tblAdPlacement = tblAd?.placement

            // Created fresh on every bind and handed to the feedback button's click listener.
            val showFeedbackDialog = mutableStateOf(false)

            if (tblAdPlacement == null) {
                // Placeholder view while the ad is loading
                smAdPlacementOptions?.taboolaAdPlaceholderOptions?.let {
                    if (adFetchedStatus == AdFetchedStatus.LOADING) {
                        tblNativeAdContainer.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.sm_transparent_background
                            )
                        )
                        //handling size of the layout
                        val dimensions = it.placeholderSize
                        // Dimensions are in dp and converted to pixels. For example, a size of
                        // (320, 50) at density 2.0 gives 640 by 100 pixels.
                        val density = resources.displayMetrics.density
                        val width = if (dimensions.first > -1) {
                            (dimensions.first * density).toInt()
                        } else {
                            dimensions.first // match parent / wrap content, dimensions.first is -1 or -2
                        }
                        val height = if (dimensions.second > -1) {
                            (dimensions.second * density).toInt()
                        } else {
                            dimensions.second // match parent / wrap content, dimensions.second is -1 or -2
                        }
                        // A layout supplied in the placeholder options wins; otherwise the default
                        // placeholder layout is inflated.
                        val layout: Int = it.layoutId ?: R.layout.taboola_placeholder_layout
                        val placeholderLayoutView =
                            LayoutInflater.from(context).inflate(
                                layout,
                                containerView, false
                            )
                        tblPlaceholderAdLayout = placeholderLayoutView
                        tblPlaceholderAdLayout?.layoutParams = ViewGroup.LayoutParams(width, height)
                        // The container keeps at least the placeholder's size, so it does not
                        // collapse before the ad content replaces the placeholder.
                        tblNativeAdContainer.minimumHeight = height
                        tblNativeAdContainer.minimumWidth = width
                        tblNativeAdContainer.addView(placeholderLayoutView)
                    }
                }
            } else {
                // In this branch only a new ComposeView is added to the container. The layout
                // passed in is kept as tblNativeAdLayout but is not attached.
                if (tblNativeAdLayout.id == R.id.graphical_large_card_layout) {
                    val composeView = ComposeView(context).apply {
                        try {
                            setContent {
                                Box(modifier = Modifier.testTag("ad_feedback_button"), contentAlignment = Alignment.TopStart) {
                                    val nativeAd = ad as SMTaboolaNativeAd
                                    // Stream unit types get the stream layout, which also receives
                                    // the ad position and placement callback. Every other unit
                                    // type gets the pencil ad.
                                    val isTypeStream: Boolean =
                                        Global.shared.adManager.isTaboolaStreamUnitType(nativeAd.adUnitString)
                                    if (isTypeStream) {
                                        TaboolaStreamNativeAdLayout(
                                            nativeAd,
                                            viewModel,
                                            getAdFeedbackOptions(nativeAd.adUnitString),
                                            adPosition,
                                            streamAdPlacementCallback
                                        )
                                    } else {
                                        TaboolaNativePencilAd(nativeAd, viewModel, getAdFeedbackOptions(nativeAd.adUnitString))
                                    }
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                        }
                    }
                    tblNativeAdContainer.addView(composeView)

                    // Marks when the ad reached its container and logs the latency event. This
                    // only happens when the ad carries a metric, and the classic-card branch below
                    // does the same.
                    val taboolaAdLatencyMetric = (ad as SMTaboolaNativeAd).taboolaAdLatencyMetric
                    if (taboolaAdLatencyMetric != null) {
                        taboolaAdLatencyMetric.ad_in_view_container =
                            Global.shared.timeProvider.currentTimeMillis()
                        Global.shared.analytics.logTaboolaAdLatencyOtelEvent(taboolaAdLatencyMetric)
                    }
                } else {
                    // The views are looked up by id and may be null. Each use below is guarded, so
                    // a layout missing one of these views still binds the rest.
                    val adIntroImage =
                        tblNativeAdLayout.findViewByIdWithException<ImageView>(R.id.iv_large_card_image_rounded, TAG)
                    val adTitle =
                        tblNativeAdLayout.findViewByIdWithException<TextView>(R.id.tv_large_card_ad_title, TAG)
                    val adSponsor = tblNativeAdLayout.findViewByIdWithException<TextView>(
                        R.id.tv_large_card_ad_sponsor, TAG
                    )
                    val adFeedbackButton =
                        tblNativeAdLayout.findViewByIdWithException<AppCompatImageView>(
                            R.id.large_card_ad_feedback_btn,
                            TAG
                        )

                    with(tblAdPlacement) {
                        // Only the first item of the placement list is shown. An empty or null
                        // list leaves the texts, the image and the click listener untouched.
                        val item = list?.firstOrNull()
                        if (item != null) {
                            if (adIntroImage != null) {
                                Glide.with(context)
                                    .load(item.thumbnail?.firstOrNull()?.url)
                                    .into(adIntroImage)
                            }
                            adTitle?.text = item.name ?: ""
                            adSponsor?.text = item.branding ?: ""
                            tblNativeAdLayout.setOnClickListener(TaboolaAdClickListener(item, this@SMTaboolaNativeAdView, ad))
                        }
                    }
                    // Visibility follows the feedback-module flag. The click listener is attached
                    // whether or not the button is visible.
                    adFeedbackButton?.let { button ->
                        if (SMAdManager.getInstance().isAdFeedbackModuleEnabled) {
                            button.visibility = View.VISIBLE
                        } else {
                            button.visibility = View.GONE
                        }

                        button.setOnClickListener(AdExpandClickListener(showFeedbackDialog, this@SMTaboolaNativeAdView, containerView, ad))
                    }
                    (tblNativeAdLayout.parent as? ViewGroup)?.removeView(tblNativeAdLayout)
                    tblNativeAdContainer.addView(tblNativeAdLayout)

                    val taboolaAdLatencyMetric = (ad as SMTaboolaNativeAd).taboolaAdLatencyMetric
                    if (taboolaAdLatencyMetric != null) {
                        taboolaAdLatencyMetric.ad_in_view_container = Global.shared.timeProvider.currentTimeMillis()
                        Global.shared.analytics.logTaboolaAdLatencyOtelEvent(taboolaAdLatencyMetric)
                    }
                }
            }

            // The container is added only when a parent exists and does not already hold a view
            // with the container's id, which prevents adding it twice across repeated binds.
            if (containerView == null || containerView.findViewById<ViewGroup>(R.id.taboola_native_ad_container) == null) {
                containerView?.let {
                    it.addView(tblNativeAdContainer)
                }
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Records the new status and then reacts to it. SUCCESS swaps the placeholder for the real ad
     * by re-binding the stored layout; FAILED hides the container; any other status changes
     * nothing visible.
     */
    private fun applyAdStatus(
        status: AdFetchedStatus,
        containerView: ViewGroup?,
        ad: SMAd?
    ) {
        try {
            adFetchedStatus = status
            when (status) {
                AdFetchedStatus.SUCCESS -> {
                    tblPlaceholderAdLayout?.let {
                        tblNativeAdContainer.removeView(it)
                    }
                    // This goes back through bind, which runs right away because this code is
                    // already on the main thread.
                    this.bind(containerView, ad, tblNativeAdLayout)
                }

                AdFetchedStatus.FAILED -> {
                    tblNativeAdContainer.visibility = GONE
                }

                else -> {}
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling the scope means binds that were deferred and have not yet run will not touch
        // the views after detach.
        coroutineScope.cancel()
    }

    private fun bindNativeAdOnUiThread(bindAdView: () -> Unit) {
        // On the main thread the work runs synchronously. From any other thread it is launched on
        // the main dispatcher, so bind may return the container before that container is filled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bindAdView()
        } else {
            coroutineScope.launch {
                bindAdView()
            }
        }
    }

    // Applies the new ad status on the UI thread, removing the placeholder view once the ad is fetched
    fun removeAdPlaceholderView(
        mainContainer:
        ViewGroup?,
        smAd: SMAd?,
        taboolaAdStatus: AdFetchedStatus
    ) {
        bindNativeAdOnUiThread { applyAdStatus(taboolaAdStatus, mainContainer, smAd) }
    }

    override fun bind(
        mainContainer: ViewGroup?,
        smAd: SMAd?,
        adLayout: View
    ): View {
        bindNativeAdOnUiThread { bindAd(adLayout, smAd, mainContainer) }
        // The container is returned at once, even when the binding is still pending on the main
        // thread.
        return tblNativeAdContainer
    }

    /**
     * A composable wrapper that opens the feedback sheet for the given ad. It reads this view's
     * private layout, view model, position and callback, and takes the ad's feedback options using
     * the same precedence as getAdFeedbackOptions.
     */
    internal class FeedbackSheetLambda(val taboolaNativeAdView: SMTaboolaNativeAdView, val ad : SMAd?, val showDialog: MutableState<Boolean>) {
        @Composable
        operator fun invoke() {
            val context = taboolaNativeAdView.tblNativeAdLayout
            val ad = ad as SMTaboolaNativeAd
            val model = taboolaNativeAdView.viewModel

            val options = taboolaNativeAdView.getAdFeedbackOptions(ad.adUnitString)

            val adCallback = options?.adFeedbackCallback

            FeedbackOptionSheet(context, ad, taboolaNativeAdView.adPosition, model, showDialog, adCallback, taboolaNativeAdView.streamAdPlacementCallback)
        }
    }

    companion object {
        /**
         * Passed to findViewByIdWithException together with each view id looked up in bindAd.
         */
        val TAG: String = SMTaboolaNativeAdView::class.java.simpleName
    }
}

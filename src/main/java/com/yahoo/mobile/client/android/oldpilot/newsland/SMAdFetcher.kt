package com.yahoo.mobile.client.android.oldpilot.newsland

import android.app.Activity
import androidx.annotation.VisibleForTesting
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.yahoo.mobile.client.android.abu.common.utils.ContextUtils
import com.yahoo.mobile.client.share.logging.Log
import java.lang.ref.WeakReference

/**
 * Simple SMAdFetcher that manages SMAdPlacement independently
 */
class SMAdFetcher(private val smAdAdUnit: String? = null) : SMAdPlacementConfig.ISMAdPlacementCallback {
    @VisibleForTesting
    var smAdPlacement: SMAdPlacement? = null
    /**
     * A weak reference keeps this fetcher from holding the activity alive after it is destroyed.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var onAdFetched: ((smAdPlacement: SMAdPlacement) -> Unit)? = null
    private var onAdHide: (() -> Unit)? = null

    companion object {
        private const val TAG = "SMAdFetcher"
    }

    /**
     * Calculates the yOffset for ad placement as half the sum of the status bar height and action bar size.
     *
     * @param activity The activity to calculate measurements from
     * @return The yOffset value in pixels
     */
    private fun calculateYOffset(activity: Activity): Int {
        val actionBarSize = ContextUtils.getActionBarSize(activity)
        val statusBarHeight = ContextUtils.getStatusBarHeightPixels(activity)
        // Example: status bar 72 px plus action bar 168 px gives (72 + 168) / 2 = 120 px.
        return (statusBarHeight + actionBarSize)/2
    }

    /**
     * Callbacks given here replace any stored ones, including with null, and each call builds a
     * new SMAdPlacement after destroying the previous one.
     */
    fun loadAd(activity: Activity, onAdHide: (() -> Unit)?, onAdFetched: ((smAdPlacement: SMAdPlacement) -> Unit)?) {
        this.onAdFetched = onAdFetched
        this.onAdHide = onAdHide
        activityRef = WeakReference(activity)

        val builder: SMAdPlacementConfig.Builder = SMAdPlacementConfig.Builder()
            .setIgnoreThrottlingTimeLimit(true)
            .setYOffset(calculateYOffset(activity))
            .setAdPlacementCallback(this)

        // Without an ad unit string, the builder's own default is used.
        smAdAdUnit?.let {
            builder.setAdUnitString(it)
        }

        val config = builder.createAdPlacementConfig()

        try {
            smAdPlacement?.destroy()
        } catch (e: Exception) {
            Log.e(TAG, "Error releasing SMAdPlacement: ${e.message}")
        }

        this.smAdPlacement = SMAdPlacement(activity).apply {
            init(config)
        }
    }

    override fun onAdError(errorCode: Int) {
        Log.e(TAG, "onAdError $errorCode")
        // An error is reported through the hide callback, so callers treat a failed load like a
        // hidden ad.
        this.onAdHide?.invoke()
    }

    override fun onAdHide() {
        Log.e(TAG, "onAdHide")
        this.onAdHide?.invoke()
    }

    override fun onAdReady() {
        Log.e(TAG, "onAdReady")
        smAdPlacement?.let {
            this.onAdFetched?.invoke(it)
        }
    }

    override fun onGoAdFree() {
        Log.e(TAG, "onGoAdFree")
    }

    override fun onGoPremium() {
        Log.e(TAG, "onGoPremium")
    }

    /**
     * Refreshes the ad if valid, otherwise falls back to loading a new ad.
     * If parameters are provided, they will override the stored values.
     */
    fun refreshAd(
        activity: Activity,
        onAdHide: (() -> Unit)? = null,
        onAdFetched: ((smAdPlacement: SMAdPlacement) -> Unit)? = null
    ) {
        // Reuses the placement only when it has an ad and the activity from the last load is still
        // alive; otherwise it reloads, keeping the stored callbacks where no new ones are passed.
        if (smAdPlacement?.isAdCreated == true && activityRef?.get()?.isDestroyed == false) {
            // Refresh existing ad
            smAdPlacement?.refreshAd()
        } else {
            // Fallback to loading new ad with provided or stored parameters
            loadAd(
                activity = activity,
                onAdHide = onAdHide ?: this.onAdHide,
                onAdFetched = onAdFetched ?: this.onAdFetched
            )
        }
    }

    /**
     * Release/destroy the current SMAdPlacement and clean up resources.
     * Call this method when you no longer need the ad, such as in onDestroy().
     */
    fun releaseAd() {
        // Fields are cleared in finally so the fetcher is reset even if destroy throws; later ad
        // callbacks then do nothing.
        try {
            smAdPlacement?.destroy()
            Log.d(TAG, "SMAdPlacement released successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error releasing SMAdPlacement: ${e.message}")
        } finally {
            smAdPlacement = null
            onAdFetched = null
            onAdHide = null
            activityRef = null
        }
    }
}

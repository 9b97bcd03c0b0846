/*
 * Shows an animated live hint on the Tv bottom-navigation tab when a fetched live schedule count
 * is positive, and removes it when content is set by navigation. Resume and splash-gone events
 * both run the same check. The check skips when the Tv tab is absent or already current, cancels
 * any running fetch and launches a new one in the host's lifecycle scope. On a positive count it
 * either inserts a Lottie view with margins and a theme-matched animation file, or replays the
 * existing view.
 */
package com.yahoo.mobile.client.android.oldpilot.bottomnavigation

import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.yahoo.mobile.client.android.abu.core.coroutine.defaultCoroutineExceptionHandler
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.apactv.api.tv.LiveScheduleCountFetcher
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity
import com.yahoo.mobile.client.android.oldpilot.feature.PageData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * getLiveTvLottieAssetsFileName picks the light or dark file from the host's dark-mode flag, and
 * the animation's images come from the named assets folder.
 */
private const val LIVE_LOTTIE_ASSETS_LIGHT_FILE_NAME = "tv_live_light.json"
private const val LIVE_LOTTIE_ASSETS_DARK_FILE_NAME = "tv_live_dark.json"
private const val LIVE_LOTTIE_IMAGES_ASSETS_FOLDER = "images"

// Margin around the Lottie view on the Tv tab.
private const val LIVE_LOTTIE_MARGIN_DP = 6f

// make enough room to show dot tip when has new content on Tv tab.
private const val LIVE_LOTTIE_MARGIN_BOTTOM_DP = 23f

class TvTabTipStrategy(
    host: TabTipController.BottomNavigationHost,
    decorator: BottomNavigationDecorator
) : TabTipController.TapTipStrategy(
    MainActivity.MainNavigation.TV,
    host,
    decorator
) {

    /**
     * Holds the latest fetch so that a second resume or splash event cancels the earlier one
     * instead of running two fetches at once.
     */
    private var liveScheduleCountJob: Job? = null

    override fun onResume() {
        tryShowLiveHint()
    }

    override fun onPause() = Unit

    override fun onSplashGone() {
        tryShowLiveHint()
    }

    /**
     * Removing the Lottie view here means the hint can only come back through a later resume or
     * splash check with a positive count.
     */
    override fun onSetContentByNavigation() {
        host.getNavigationItemView(mainNavigation)?.let { tab ->
            decorator.removeLottieFrom(tab)
        }
    }

    private fun tryShowLiveHint() {
        if (!host.hasTab(MainActivity.MainNavigation.TV)) {
            return
        }

        // If current tab is on Tv, there's no need to show Live hint.
        if (host.currentTab is PageData.Tv) {
            return
        }

        if (liveScheduleCountJob?.isActive == true) {
            liveScheduleCountJob?.cancel()
            liveScheduleCountJob = null
        }

        liveScheduleCountJob = host.lifecycleScope.launch(defaultCoroutineExceptionHandler("LiveScheduleCountFetcher")) {
            val count = LiveScheduleCountFetcher().getLiveScheduleCount()

            // A count of zero or below leaves the tab as it is, so an existing Lottie view is not
            // removed here.
            if (count > 0) {
                setLiveTvIcon()
            }
        }
    }

    // Special as dot tip also shows on Tv Tab. Use margin to avoid dot tip being covered by Lottie animation view.
    private fun setLiveTvIcon() {
        val anchor = host.getNavigationItemView(MainActivity.MainNavigation.TV) ?: return

        val lottieAnimationView = decorator.getLottieAnimationView(anchor)

        // Keeps one Lottie view per anchor: an existing view is replayed rather than inserted
        // again.
        if (null == lottieAnimationView) {
            decorator.putLottieInto(
                anchor = anchor,
                assetsFolder = LIVE_LOTTIE_IMAGES_ASSETS_FOLDER,
                fileNames = getLiveTvLottieAssetsFileName(),
                forceToLoad = false,
                playAnimation = true
            ) { context, lp ->
                // disable BottomNavigationItemView's overlapping: add margin
                val marginPx = DisplayUtils.toPixels(context, LIVE_LOTTIE_MARGIN_DP)
                lp.bottomMargin = DisplayUtils.toPixels(context, LIVE_LOTTIE_MARGIN_BOTTOM_DP)
                lp.topMargin = marginPx
                lp.leftMargin = marginPx
                lp.rightMargin = marginPx
            }
        } else {
            lottieAnimationView.playAnimation()
        }
    }

    private fun getLiveTvLottieAssetsFileName(): String {
        return if (host.isUiDarkMode) LIVE_LOTTIE_ASSETS_DARK_FILE_NAME
        else LIVE_LOTTIE_ASSETS_LIGHT_FILE_NAME
    }
}

/*
 * Drives the profile tab's hints: once the splash is gone it may add a one-shot Lottie animation
 * and a feature cue to the tab, and on each resume it sets the red spot from the unseen mailbox
 * count. While resumed, a local broadcast receiver re-runs that check whenever the count-updated
 * action arrives, so onResume registration and onPause unregistration must stay paired. Navigating
 * to the tab removes the Lottie view through the shared decorator.
 */
package com.yahoo.mobile.client.android.oldpilot.bottomnavigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.yahoo.mobile.client.android.abu.core.featurecue.FeatureCueMessage
import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.activity.MainActivity.MainNavigation
import com.yahoo.mobile.client.android.oldpilot.bottomnavigation.TabTipController.BottomNavigationHost
import com.yahoo.mobile.client.android.oldpilot.bottomnavigation.TabTipController.TapTipStrategy
import com.yahoo.mobile.client.android.oldpilot.feature.PageData
import com.yahoo.mobile.client.android.oldpilot.notification.MboxHelper

private const val PROFILE_LOTTIE_ASSETS_FILE_NAME = "my_tab_feature_cue_lottie.json"
private const val PROFILE_LOTTIE_MARGIN_DP = 2f
private const val PROFILE_LOTTIE_MARGIN_BOTTOM_DP = 18f
internal class ProfileTabTipStrategy(
    host: BottomNavigationHost,
    decorator: BottomNavigationDecorator
) : TapTipStrategy(MainNavigation.PROFILE, host, decorator) {
    /**
     * The membership flag is cleared right after the animation is added, so the animation and cue
     * appear at most once until the flag is set true again; if the tab view is missing, the flag
     * stays set.
     */
    private fun tryShowMyTabHint() {
        // Show tip when splash finish
        val mobileProfileShow = MemberShip.shouldDisplayMyTabFeatureCue
        if (mobileProfileShow) {
            val itemView = host.getNavigationItemView(MainNavigation.PROFILE) ?: return
            decorator.putLottieInto(
                view = itemView,
                lottieImageAssetsFolder = null,
                lottieAssetsFileName = PROFILE_LOTTIE_ASSETS_FILE_NAME,
                lottieRepeatLoop = false
            ) { context, layoutParams ->
                val smallMargin = DisplayUtils.toPixels(context, PROFILE_LOTTIE_MARGIN_DP)

                // The Lottie view starts as MATCH_PARENT, so these margins shrink it inside the
                // item: 18dp off the bottom and 2dp off the other three sides.
                layoutParams.bottomMargin = DisplayUtils.toPixels(context, PROFILE_LOTTIE_MARGIN_BOTTOM_DP)
                layoutParams.topMargin = smallMargin
                layoutParams.leftMargin = smallMargin
                layoutParams.rightMargin = smallMargin
            }

            // Record we have ever shown the feature hint, in order to not display again.
            MemberShip.shouldDisplayMyTabFeatureCue = false

            host.showFeatureCue(
                anchor = itemView,
                message = FeatureCueMessage(itemView.context.getString(R.string.membership_login_to_get_kimochi))
            )
        }
    }

    /**
     * Any broadcast delivered here triggers a fresh red spot check; the context and intent are not
     * read.
     */
    private val unSeeNotificationListener = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateMyTabRedSpot()
        }
    }

    private fun updateMyTabRedSpot() {
        val myTabMenuItem = host.getNavigationItemView(MainNavigation.PROFILE) ?: return
        val mboxModel = MboxHelper.getInstance() ?: return
        // A missing item view or mailbox model returns early and leaves the spot unchanged.
        if (mboxModel.nonSeenCount > 0) {
            // If current tab is my tab, no display red spot
            if (host.currentTab is PageData.Profile) {
                // While the profile page is current, a positive count leaves the spot as it was
                // rather than hiding it.
                return
            }
            decorator.setRedSpotStatus(myTabMenuItem, true)
        } else {
            decorator.setRedSpotStatus(myTabMenuItem, false)
        }
    }

    override fun onResume() {
        updateMyTabRedSpot()

        // The receiver is registered after the initial check, so that check covers counts that
        // changed while paused.
        host.localBroadcastManager.registerReceiver(
            unSeeNotificationListener,
            IntentFilter("action_mbox_count_updated")
        )
    }

    override fun onPause() {
        host.localBroadcastManager.unregisterReceiver(unSeeNotificationListener)
    }

    override fun onSetContentByNavigation() {
        val itemView = host.getNavigationItemView(mainNavigation)
        if (itemView != null) {
            // The decorator removes only a last child that is a Lottie view, so a tap with no
            // animation present changes nothing; the red spot is not touched here.
            decorator.removeLottieFrom(itemView)
        }
    }

    override fun onSplashGone() {
        tryShowMyTabHint()
    }
}

/*
 * Routes a view click to one of nine static handlers chosen by the integer clickType, casting the
 * stored target to the type that handler expects. Type 0 also logs a telemetry event before
 * notifying the ad. The clickType and target pair is fixed at construction, so the caller must
 * supply a target of the matching type or the cast throws ClassCastException when the click
 * happens.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.view

import android.view.View
import android.widget.ImageView
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMDisplayAd
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.UserAtosCardVH
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.ads.taboola.TaboolaAdsTestActivity
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitylistpage.CozyEntityListFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ProblemReportDrawer
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import kotlin.jvm.functions.Function0

/**
 * The type that target must have depends on clickType: 0 needs SMGAMDisplayAd, 1 a Function0, 2 to
 * 6 the class whose handler is called, 7 an ImageView, and any other value TvCardViewHolder.
 */
class ClickActionListener(val target: Any, private val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                // The telemetry event is logged before notifyAdIconClicked, so it is still
                // recorded if the cast or the notification then throws.
                Global.shared.analytics.logTelemetryEvent(
                    Analytics.EventNames.SPONSORED_MOMENTS_AD_INFO_ICON_TAPPED
                )
                (target as SMGAMDisplayAd).notifyAdIconClicked()
            }

            1 -> {
                // Because of type erasure this cast checks only that target is a Function0; the
                // Unit return type is not verified at runtime.
                UserAtosCardVH.onActionClick(v, target as Function0<Unit>)
            }

            2 -> {
                AbuBrowserActivity.showDeviceInfoFromHeader(target as AbuBrowserActivity, v)
            }

            3 -> {
                TaboolaAdsTestActivity.handleAdTypeClick(target as TaboolaAdsTestActivity, v)
            }

            4 -> {
                FooterViewHolder.onFooterClick(target as FooterViewHolder, v)
            }

            5 -> {
                CozyEntityListFragment.onRetryClicked(target as CozyEntityListFragment, v)
            }

            6 -> {
                ProblemReportDrawer.handleCloseClick(target as ProblemReportDrawer, v)
            }

            7 -> {
                // Unlike the other branches, case 7 passes an ImageView rather than an instance of
                // the handler's own class.
                LifeToolsFragment.onSettingsClick(target as ImageView, v)
            }

            else -> {
                // Every value not matched above, including negatives and values above 7, falls
                // through to this branch.
                TvCardViewHolder.onAuthorInfoClick(target as TvCardViewHolder, v)
            }
        }
    }
}

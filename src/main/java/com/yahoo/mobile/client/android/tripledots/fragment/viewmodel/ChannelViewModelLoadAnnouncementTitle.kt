/*
 * Loads the title of an announcement. It fetches the message the announcement points to, treats
 * that message's content as a campaign, and asks the campaign data source to load its extra data,
 * passing a callback that applies the title. Any failure along the way is logged, passed to the
 * view model's error hook and sent to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel


import _COROUTINE.CoroutineErrorLogger
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

internal class ChannelViewModelLoadAnnouncementTitle(
    private val announcement: Announcement,
    private val viewModel: ChannelViewModel
) {
    suspend operator fun invoke() {
        try {
            // If attributes or msgId is missing, this throws IllegalArgumentException, and a
            // content that is not a campaign throws ClassCastException. The catch below handles
            // both.
            val msgId = requireNotNull(announcement.attributes?.msgId)
            val msg = viewModel.repository.getMessage(msgId = msgId)

            // The announced message is expected to be a campaign message
            val campaignCdn = msg.content as TDSMessageContentCampaign

            // If there is no extra data source or campaign source, nothing is loaded and no error
            // is reported.
            viewModel.extraDataSource?.campaignDataSource
                ?.loadCampaignMessageExtra(
                    campaignCdn,
                    ChannelViewModelLoadAnnouncementTitleCallback(announcement, viewModel)
                )
        } catch (e: Throwable) {
            CoroutineErrorLogger.logError("[loadAnnouncementTitle]", e.getStackTraceString(), TDSLog, "ChannelViewModel")
            viewModel.onErrorOccurred?.invoke(e)
            viewModel.telemetryTracker.logEvent(e)
        }
    }
}

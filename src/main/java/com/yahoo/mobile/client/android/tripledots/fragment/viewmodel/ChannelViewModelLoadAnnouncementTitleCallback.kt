/*
 * Handles the campaign extra loaded for one announcement. On success it copies the title into the
 * announcement and sends it to the view model as an update. On failure it only logs and records
 * telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel


import _COROUTINE.CoroutineErrorLogger
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra

internal class ChannelViewModelLoadAnnouncementTitleCallback(
    private val announcement: Announcement,
    private val viewModel: ChannelViewModel
) : TDSCallback<TDSCampaignMessageExtra> {
    /**
     * Unlike the loader's catch, a failure here does not call the view model's onErrorOccurred
     * hook.
     */
    override fun onFailure(throwable: Throwable) {
        CoroutineErrorLogger.logError("[loadAnnouncementTitle.onFailure]", throwable.getStackTraceString(), TDSLog, "ChannelViewModel")
        viewModel.telemetryTracker.logEvent(throwable)
    }

    override fun onSuccess(response: TDSCampaignMessageExtra) {
        // This changes the announcement object in place, so anything holding the same instance
        // sees the new title.
        announcement.title = response.title
        viewModel.updateAnnouncement(
            announcements = listOf(announcement),
            status = ChannelViewModel.AnnouncementStatus.Update
        )
    }
}

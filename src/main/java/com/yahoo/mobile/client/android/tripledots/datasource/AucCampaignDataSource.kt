/*
 * Loads the extra data for a campaign message. Repeat requests for a group id are served from an
 * in-memory map, and other requests fetch active campaign messages through the API client inside
 * the supplied coroutine scope. Both results and errors go to the caller's callback.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AucCampaignDataSource(val coroutineScope: CoroutineScope) : TDSCampaignDataSource {

    /**
     * Written only after a non-null API result. Entries are never removed, so a group id keeps its
     * first fetched extra.
     */
    private val campaignExtraMap: HashMap<String, TDSCampaignMessageExtra> by lazy { hashMapOf<String, TDSCampaignMessageExtra>() }

    override fun loadCampaignMessageExtra(campaignContent: TDSMessageContentCampaign, callback: TDSCallback<TDSCampaignMessageExtra>) {
        // A cache hit answers synchronously and skips the network call.
        campaignExtraMap[campaignContent.groupId]?.let {
            callback.onSuccess(it)
            return
        }

        // This runCatching wraps only the launch call, so exceptions thrown later inside the
        // coroutine do not pass through this onFailure.
        runCatching {
            coroutineScope.launch {
                ApiClient.getCampaignMessage(
                    groupId = campaignContent.groupId,
                    type = campaignContent.type,
                    status = "active",
                    offset = 0,
                    limit = 50
                )?.also {
                    // The cache is touched only when the API returns non-null; a
                    // null result is reported through onFailure.
                    it.campaignExtraData = "extra data: ${campaignContent.groupId}"
                    campaignExtraMap[campaignContent.groupId] = it
                    callback.onSuccess(it)
                    return@launch
                }
                callback.onFailure(IllegalStateException("No active campaign message"))
            }
        }.onFailure {
            callback.onFailure(it)
        }
    }

}

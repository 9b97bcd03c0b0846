/*
 * Binds a prebuilt campaign spec to its view holder, with no further logic.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder

class CampaignDdPresenter(private val spec: CampaignDdPresentSpec) {

    fun bindTo(holder: CampaignDdViewHolder) {
        holder.bindTo(spec)
    }
}

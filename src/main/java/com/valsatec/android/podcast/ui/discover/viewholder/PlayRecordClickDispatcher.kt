/*
 * Dispatches a click by actionId to one of three handlers and casts target and payload for each
 * action. Action 0 reads the DiscoverPlayRecordUIModel from the cell view's tag and asks the play
 * record holder's event handler to open its audio page. Action 1 passes a ChallengeCardVH, an
 * (Any?) -> Unit callback and the view to handleActionClick. Any other id passes an
 * HkDisneylandFragment, an ImageView and the view to handleBackToTopClick.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.view.View
import android.widget.ImageView
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.uimodel.DiscoverPlayRecordUIModel
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.ChallengeCardVH
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment

class PlayRecordClickDispatcher(val actionId: Int, val target: Any, val payload: Any): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                val cellView = target as View
                val holder = payload as DiscoverPlayRecordViewHolder
                // This is a hard cast, so the cell must be tagged with a play record model before
                // it is clicked.
                val model = cellView.getTag(R.id.pct_ui_data) as DiscoverPlayRecordUIModel
                holder.eventHandler.displayAudioPage(model)
            }
            1 -> ChallengeCardVH.handleActionClick(
                target as ChallengeCardVH,
                payload as (Any?) -> Unit,
                view
            )
            else -> HkDisneylandFragment.handleBackToTopClick(
                target as HkDisneylandFragment,
                payload as ImageView,
                view
            )
        }
    }
}

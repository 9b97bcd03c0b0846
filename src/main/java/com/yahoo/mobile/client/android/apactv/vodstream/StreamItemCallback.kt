/*
 * Handles the VOD stream adapter's click events for VodStreamActivity, turning them into
 * navigation and i13n logging. Author, read-more and live clicks each log a card event with the
 * host's name, type, entity id and list position; the position is -1 when the model has no extras.
 * Title and video-wrapper clicks go through the activity's launchChatRoomIfNeed. That call
 * receives a report action, which calls back into reportLiveI13N, and a no-op action. Hashtag,
 * capterm, menu-open and menu-item events are ignored.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import android.os.Bundle

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.apactv.channel.launchEntityPage
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nContentId
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nContentTitle
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nContentType
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nEntityId
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nPosition
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityCardViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.VodStreamAdapter
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData

internal class StreamItemCallback(
    private val activity: VodStreamActivity
) : VodStreamAdapter.ClickListener {

    override fun onAuthorClicked(model: EntityCardViewHolder.Model<*>?) {
        // Models that are not cards, and cards with no host, are skipped silently.
        val cardModel = model as? EntityCardViewModel ?: return
        val host = cardModel.data?.host ?: return
        // Logging happens only when launchEntityPage returns true, so a host whose page is not
        // opened produces no entity_click event.
        if (host.launchEntityPage(activity)) {
            VodI13nUtil.logCardEvent(
                "entity_click",
                host.name,
                host.type,
                host.entityId,
                cardModel.extras?.let { it.extractYi13nPosition() } ?: -1
            )
        }
    }

    override fun onHashtagClicked(model: EntityCardViewHolder.Model<*>?, hashtag: String?) {
        // no-op
    }

    override fun onCaptermClicked(model: EntityCardViewHolder.Model<*>?) {
        // no-op
    }

    override fun onHyperLinkClicked(model: EntityCardViewHolder.Model<*>?, url: String?) {
        // A null url does nothing; any other url is opened in AbuBrowserActivity.
        url?.let {
            AbuBrowserActivity.launch(activity, it)
        }
    }

    override fun onMenuOpened(extras: Bundle?) {
        // no-op
    }

    override fun onMenuItemClicked(menuData: MenuData, extras: Bundle?) {
        // no-op
    }

    override fun onVideoChallengeTaskButtonClicked(data: VodStreamVideoData) {
        // The challenge action runs first; then the get-point click is logged with the video's
        // title and id.
        activity.challengeViewModel.doAction(data.videoId)
        VodI13nUtil.logEvent(
            Yi13nParam.EVENT_VOD_GET_POINT_CLICK,
            mapOf(
                Yi13nParam.TITLE to data.video.title,
                Yi13nParam.PSTAID to data.videoId
            )
        )
    }

    /**
     * Shared by both report actions. Nothing is logged when the model, its data or its host is
     * null.
     */
    internal fun reportLiveI13N(model: EntityVideoViewModel?) {
        model?.data?.host?.let {
            VodI13nUtil.logCardEvent(
                Yi13nParam.EVENT_VOD_LIVE_CLICK,
                it.name,
                it.type,
                it.entityId,
                model.extras?.let { extras -> extras.extractYi13nPosition() } ?: -1
            )
        }
    }

    override fun onTitleClicked(model: EntityCardViewHolder.Model<*>?) {
        // Only video models with a non-null video reach the chat-room launch, and this checked
        // model is the one that ReportTitleClickAction later casts.
        val videoModel = model as? EntityVideoViewModel ?: return
        videoModel.video?.let {
            activity.launchChatRoomIfNeed(
                it,
                ReportTitleClickAction(this, videoModel),
                NoOpTitleClickAction
            )
        }
    }

    override fun onCommentMessageClicked(model: EntityCardViewHolder.Model<*>?) {
        if (model == null) return
        // Canvass opens only when the model has canvass info, but the comment_click log below
        // still runs for any EntityCardViewModel without it.
        model.canvassInfo?.let {
            activity.canvassLauncher.launchCanvass(
                it.contextId,
                it.contextUrl,
                model.canvassTitle,
                it.namespace
            )
        }

        (model as? EntityCardViewModel)?.let {
            // Missing extras become an empty Bundle, so each field is logged as an empty string
            // instead of the event being skipped.
            val extras: Bundle = it.extras ?: Bundle()
            VodI13nUtil.logEvent(
                "comment_click",
                hashMapOf(
                    Yi13nParam.TITLE to (extras.extractYi13nContentTitle() ?: ""),
                    Yi13nParam.TYPE to (extras.extractYi13nContentType() ?: ""),
                    Yi13nParam.PSTAID to (extras.extractYi13nContentId() ?: ""),
                    Yi13nParam.P_SEC to (extras.extractYi13nEntityId() ?: "")
                )
            )
        }
    }

    override fun onExpandableTextClicked(model: EntityCardViewHolder.Model<*>?, expand: Boolean) {
        // Only expanding logs a read-more event; collapsing logs nothing.
        if (expand) {
            (model as? EntityCardViewModel)?.let { cardModel ->
                cardModel.data?.host?.let { host ->
                    VodI13nUtil.logCardEvent(
                        Yi13nParam.EVENT_VOD_CARD_READMORE_CLICK,
                        host.name,
                        host.type,
                        host.entityId,
                        cardModel.extras?.let { it.extractYi13nPosition() } ?: -1
                    )
                }
            }
        }
    }

    override fun onVodStreamVideoWrapperClicked(model: EntityVideoViewModel?): Boolean {
        if (model != null) {
            model.video?.let {
                activity.launchChatRoomIfNeed(
                    it,
                    ReportWrapperClickAction(this, model),
                    NoOpWrapperClickAction
                )
            }
        }
        // Returns false in every case, including after a chat-room launch has been requested.
        return false
    }
}

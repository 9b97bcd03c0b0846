/*
 * Handles clicks from the video stream adapter. Video and title taps open VodStreamActivity,
 * author taps open the host's entity page, comment taps open Canvass, link taps open the in-app
 * browser, and retry taps go to the injected lambda. The remaining callbacks do nothing. Each
 * launch is logged through VideoStreamI13NUtil only when it actually happened, so the launch
 * helpers return Booleans that gate the logging. The video state cache comes from a lambda that is
 * called at each launch, so it is read anew every time.
 */
package com.yahoo.mobile.client.android.apactv.tvstream

import android.content.Context
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.view.menubutton.MenuData
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nContentId
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nContentTitle
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nContentType
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nEntityId
import com.yahoo.mobile.client.android.apactv.channel.extractYi13nPosition
import com.yahoo.mobile.client.android.apactv.channel.launchEntityPage
import com.yahoo.mobile.client.android.apactv.common.canvass.CanvassLauncher
import com.yahoo.mobile.client.android.apactv.common.viewholder.EntityCardViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityCardViewModel
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.EntityVideoViewModel
import com.yahoo.mobile.client.android.apactv.model.content.Video
import com.yahoo.mobile.client.android.apactv.tvstream.viewholder.insertLabelText
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.yvideosdk.manager.YVideoStateCache

class VideoStreamClickListener(
        private val context: Context,
        private val canvassLauncher: CanvassLauncher,
        private val i13nUtil: VideoStreamI13NUtil,
        private val videoStateCacheRetriever: () -> YVideoStateCache,
        private val onRetryButtonClickedListener: () -> Unit
) : VideoStreamAdapter.ClickListener {
    override fun onVideoClicked(model: EntityVideoViewModel) {
        if (launchVod(model)) {
            logClickedToVod(model)
        }
    }

    /**
     * Only EntityVideoViewModel titles open a video. Other card models and null are ignored.
     */
    override fun onTitleClicked(model: EntityCardViewHolder.Model<*>?) {
        model?.let {
            if (it is EntityVideoViewModel) {
                if (launchVod(it)) {
                    logClickedToVod(it)
                }
            }
        }
    }

    override fun onAuthorClicked(model: EntityCardViewHolder.Model<*>?) {
        // Returns silently when the model is not an EntityCardViewModel or has no host. Nothing is
        // logged in that case.
        val entityCardViewModel = model as? EntityCardViewModel ?: return
        val host = entityCardViewModel.data?.host ?: return
        if (launchEntityPage(host, context)) {
            logClickedToEntityPage(entityCardViewModel)
        }
    }

    override fun onCaptermClicked(model: EntityCardViewHolder.Model<*>?) {
        // Do nothing
    }

    override fun onCommentMessageClicked(model: EntityCardViewHolder.Model<*>?) {
        // Canvass opens only when the model carries canvass info. The comment_click event is
        // logged only when the model is also an EntityCardViewModel.
        model?.canvassInfo?.let { canvassInfo ->
            canvassLauncher.launchCanvass(
                    canvassInfo.contextId,
                    canvassInfo.contextUrl,
                    model.canvassTitle,
                    canvassInfo.namespace)
            (model as? EntityCardViewModel)?.let { entityCardViewModel ->
                val extras = entityCardViewModel.extras ?: Bundle()
                // When the model has no extras, an empty Bundle is used so the extractors still
                // get a bundle to read from.
                i13nUtil.logEvent("comment_click",
                        mapOf(
                                Yi13nParam.TITLE to extras.extractYi13nContentTitle(),
                                Yi13nParam.TYPE to extras.extractYi13nContentType(),
                                Yi13nParam.PSTAID to extras.extractYi13nContentId(),
                                Yi13nParam.P_SEC to extras.extractYi13nEntityId()))
            }
        }
    }

    override fun onHyperLinkClicked(model: EntityCardViewHolder.Model<*>?, url: String?) {
        url?.let {
            AbuBrowserActivity.launch(context, it)
        }
    }

    override fun onExpandableTextClicked(model: EntityCardViewHolder.Model<*>?, expand: Boolean) {
        // Do nothing
    }

    override fun onHashtagClicked(model: EntityCardViewHolder.Model<*>?, hashtag: String?) {
        // Do nothing
    }

    override fun onMenuOpened(extras: Bundle?) {
        // Do nothing
    }

    override fun onMenuItemClicked(menuData: MenuData, extras: Bundle?) {
        // Do nothing
    }

    override fun onRetryButtonClicked() {
        onRetryButtonClickedListener()
    }

    /**
     * Launch VodStreamActivity
     *
     * @return true if vod activity is launched
     */
    private fun launchVod(videoModel: EntityVideoViewModel): Boolean {
        return launchVod(videoModel.video)
    }

    private fun launchVod(video: Video): Boolean {
        // Videos whose type is "outlink" are not opened here. Returning false stops the caller
        // from logging a click.
        if ("outlink" == video.type) {
            return false
        }
        val videoId = video.uuid
        // The cache retriever is called here, once for each launch.
        context.startActivity(VodStreamActivity.getIntentForVideoId(context, videoId, videoStateCacheRetriever()))
        return true
    }

    private fun logClickedToVod(model: EntityVideoViewModel?) {
        val host = model?.data?.host ?: return
        // The event name depends on the insert label. A model with no insert label text logs
        // EVENT_TV_VIDEO_CLICK, and one with a label logs EVENT_TV_MODULE_CLICK.
        val eventName = if (model.insertLabelText == null) {
            Yi13nParam.EVENT_TV_VIDEO_CLICK
        } else {
            Yi13nParam.EVENT_TV_MODULE_CLICK
        }
        // With no extras the position falls back to -1. For example, a model with null extras logs
        // position -1.
        val position = model.extras?.let { it.extractYi13nPosition() } ?: -1
        i13nUtil.logCardEvent(eventName, host.name, host.type, host.entityId, position)
    }

    private fun logClickedToEntityPage(entityCardViewModel: EntityCardViewModel) {
        val host = entityCardViewModel.data.host ?: return
        val eventName = "entity_click"
        // Uses the same -1 position fallback as the video click log, under the fixed event name
        // entity_click.
        val position = entityCardViewModel.extras?.let { it.extractYi13nPosition() } ?: -1
        i13nUtil.logCardEvent(eventName, host.name, host.type, host.entityId, position)
    }
}

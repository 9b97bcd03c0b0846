/*
 * Handles user actions raised by the video stream adapter's view holders. Video and title taps
 * open the VOD screen unless the video type is "outlink". Only a successful launch logs a click
 * and notifies the caller. Comment taps open Canvass and log comment_click, author taps open the
 * host's entity page, and episode taps start VOD for the chosen episode. Retry, completion,
 * see-more and category events are forwarded unchanged to constructor lambdas, while menu and
 * expand events are ignored.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.stream

import android.content.Context
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.canvass.CanvassLauncher
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.tv.extractYi13nContentId
import com.yahoo.mobile.client.android.oldpilot.tv.extractYi13nContentTitle
import com.yahoo.mobile.client.android.oldpilot.tv.extractYi13nContentType
import com.yahoo.mobile.client.android.oldpilot.tv.extractYi13nEntityId
import com.yahoo.mobile.client.android.oldpilot.tv.extractYi13nPosition
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel.TvVideoViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.NCPVideoEpisodes
import com.yahoo.mobile.client.android.oldpilot.tv.stream.adapterdata.VideoStreamCategory
import com.yahoo.mobile.client.android.oldpilot.tv.stream.viewholder.getInsertLabelText
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity

class VideoStreamViewHolderListener(
    private val context: Context,
    private val canvassLauncher: CanvassLauncher,
    private val i13nUtil: VideoStreamI13NUtil,
    // callback for retry button click
    private val onRetryButtonClickedListener: () -> Unit,
    private val onStreamVideoClicked: (TvVideoViewModel) -> Unit,
    private val onStreamVideoCompleted: (TvVideoViewModel) -> Unit,
    private val onEpisodeSeeMoreClicked: (Context, NCPVideoEpisodes) -> Unit,
    private val onVideoCategoryEntryClickedListener: (VideoStreamCategory, Int) -> Unit
) : VideoStreamAdapter.ViewHolderListener {

    /**
     * @return true if VOD launched. Otherwise return false
     */
    private fun launchVod(video: Video): Boolean {
        // An outlink video returns false, so callers skip both the click log and the
        // onStreamVideoClicked callback.
        if ("outlink" == video.type) {
            return false
        }
        context.startActivity(VodStreamActivity.getIntentByVideo(context, video))
        return true
    }

    private fun launchVod(model: TvVideoViewModel): Boolean {
        return launchVod(model.video)
    }

    private fun logClickedToVod(model: TvVideoViewModel?) {
        // A missing model, video or host skips logging silently, even though VOD has already been
        // launched by then.
        model ?: return

        val video = model.video ?: return
        val host = video.host ?: return

        // A model with insert label text is logged as a module click, and any other model as a
        // video click.
        val eventNameUsed =
            if (model.getInsertLabelText() != null) {
                Yi13nParam.EVENT_TV_MODULE_CLICK
            }
            else {
                Yi13nParam.EVENT_TV_VIDEO_CLICK
            }

        // The host's name, type and id fill title, type and pstaid. A missing extras bundle gives
        // position -1, which logCardEvent drops.
        i13nUtil.logCardEvent(
            eventNameUsed,
            host.name,
            host.type,
            host.id,
            model.extras?.let { it.extractYi13nPosition() } ?: -1
        )
    }

    override fun onVideoClicked(model: TvVideoViewModel) {
        // Launching comes first because its result decides whether anything is logged or reported.
        if (launchVod(model)) {
            logClickedToVod(model)
            onStreamVideoClicked.invoke(model)
        }
    }

    override fun onVideoCompleted(model: TvVideoViewModel) {
        onStreamVideoCompleted.invoke(model)
    }

    override fun onHyperLinkClicked(model: TvCardViewHolder.Model?, url: String?) {
        // A null URL is ignored and no browser is opened.
        if (url != null) {
            AbuBrowserActivity.launch(context, url)
        }
    }

    override fun onMenuOpened(extras: Bundle?) {
    }

    override fun onMenuItemClicked(menuData: MenuData, extras: Bundle?) {
    }

    override fun onRetryButtonClicked() {
        onRetryButtonClickedListener.invoke()
    }

    override fun onAuthorClicked(model: TvCardViewHolder.Model?) {
        if (model is TvVideoViewModel) {
            // A null video or host does nothing, and non-video models are ignored.
            model.video?.host?.launchEntityPage(context)
        }
    }

    override fun onTitleClicked(model: TvCardViewHolder.Model?) {
        if (model is TvVideoViewModel) {
            // Follows the same launch, log, notify path as onVideoClicked, but only for video
            // models.
            if (launchVod(model)) {
                logClickedToVod(model)
                onStreamVideoClicked.invoke(model)
            }
        }
    }

    override fun onExpandableTextClicked(model: TvCardViewHolder.Model?, expand: Boolean) {
    }

    override fun onCommentMessageClicked(model: TvCardViewHolder.Model?) {
        // Without canvassInfo nothing happens. A null canvass title is passed as an empty string.
        model?.canvassInfo?.let { canvassInfo ->
            canvassLauncher.launchCanvass(
                canvassInfo.contextId,
                canvassInfo.contextUrl,
                model.canvassTitle ?: "",
                canvassInfo.namespace
            )

            // Only video models log the comment click
            (model as? TvVideoViewModel)?.let { videoViewModel ->
                val extras = videoViewModel.extras ?: Bundle()

                // A missing extras bundle is replaced by an empty Bundle, so the extractors still
                // run. Screen name is added by logEvent.
                i13nUtil.logEvent(
                    "comment_click",
                    mapOf(
                        Yi13nParam.TITLE to extras.extractYi13nContentTitle(),
                        Yi13nParam.TYPE to extras.extractYi13nContentType(),
                        Yi13nParam.PSTAID to extras.extractYi13nContentId(),
                        Yi13nParam.P_SEC to extras.extractYi13nEntityId()
                    )
                )
            }
        }
    }

    override fun onEpisodeSelected(context: Context, ncpEpisodes: NCPVideoEpisodes, index: Int) {
        // The caller-supplied context, not the constructor's, starts the activity. Only the chosen
        // episode's uuid and the full episode list go into the intent.
        val episode = ncpEpisodes.episodes[index]

        context.startActivity(
            VodStreamActivity.getIntentForEpisode(
                context,
                episode.uuid,
                ncpEpisodes
            )
        )
    }

    override fun onEpisodeSeeMoreClicked(context: Context, ncpEpisodes: NCPVideoEpisodes) {
        onEpisodeSeeMoreClicked.invoke(context, ncpEpisodes)
    }

    override fun onCategoryItemClicked(itemData: VideoStreamCategory, index: Int) {
        onVideoCategoryEntryClickedListener.invoke(itemData, index)
    }
}

/*
 * Binds an article entry of the discover stream into one reused row: a title, an optional
 * first-mention chip, a mention-all chip, a relative publish time, and a media area. The media
 * area shows either a thumbnail image or an inline video player. bind checks the item type, then
 * bindInfo fills the text and mention views, and then the content type picks the media view. Taps
 * are passed to an optional ArticleEventListener. The video player view is registered with the
 * shared controller once, when the holder is built. onViewRecycled drops its media source.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder

import android.os.Build
import android.text.Layout
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isVisible
import com.dratemex.mobile.client.android.player.ui.VideoSurfaceLayout
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemIdentifier
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.DateUtil
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerBehavior
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyEntity
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.CozyType
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemCozyDiscoverArticleBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent

/**
 * The holder's views are reused across items, so every bind sets each view's visibility and click
 * handling in both branches, leaving nothing from a previous item.
 */
@StabilityInferred(parameters = 0)
class ArticleViewHolder(
    val binding: ItemCozyDiscoverArticleBinding,
    private val cozyType: CozyType,
    private val articleEventListener: ArticleEventListener? = null,
    private val videoStreamPlayerController: AbuVideoStreamPlayerController
) : BaseViewHolder<CozyDiscoverItem>(binding.root) {

    /**
     * Runs once per holder, not per bind. The surface scale type is applied only if that child
     * view exists, and the controller receives this player view before any media is set on it.
     */
    init {
        binding.cozyDiscoverArticleVideo.abuPlayerView.apply {
            findViewById<VideoSurfaceLayout>(R.id.play_video_surface_layout)?.setScaleType(6)
            videoStreamPlayerController.register(this)
        }
    }

    /**
     * Only CozyArticleItem is handled; any other CozyDiscoverItem leaves the views as they were.
     * The media container starts out visible only for NewsStreamContent, and the content-type
     * branch below refines that.
     */
    override fun bind(data: CozyDiscoverItem) {
        if (data is CozyDiscoverItem.CozyArticleItem) {
            bindInfo(data)
            val newsStreamContent = data.cozyArticle.content as? NewsStreamContent
            binding.cozyDiscoverArticleIvContainer.isVisible = newsStreamContent != null
            if (newsStreamContent == null) {
                return
            }
            // STORY shows the image and hides the video, VIDEO does the reverse, and any other
            // type hides the whole media container.
            when (newsStreamContent.contentType) {
                StreamContent.ContentType.STORY -> {
                    val thumbnailUrl =
                        newsStreamContent.getThumbnailUrlByTag(StreamAdapterItem.ThumbnailResolution.COZYLAND_ARTICLE)
                    // A story without a COZYLAND_ARTICLE thumbnail hides the whole media area, not
                    // just the image.
                    binding.cozyDiscoverArticleIvContainer.isVisible = thumbnailUrl != null
                    if (thumbnailUrl != null) {
                        binding.cozyDiscoverArticleIv.isVisible = true
                        ImageLoader.load(newsStreamContent.getThumbnailUrlByTag(StreamAdapterItem.ThumbnailResolution.COZYLAND_ARTICLE))
                            .fadeIn()
                            .centerCrop()
                            .defaultPlaceholder()
                            .into(binding.cozyDiscoverArticleIv)
                    } else {
                        binding.cozyDiscoverArticleIv.isVisible = false
                    }
                    // Hides the player and clears its source, so a holder that last showed a video
                    // does not keep that media under a story.
                    binding.cozyDiscoverArticleVideo.abuPlayerView.apply {
                        this.isVisible = false
                        this.clearMediaSource()
                    }
                }

                StreamContent.ContentType.VIDEO -> {
                    binding.cozyDiscoverArticleIvContainer.isVisible = true
                    binding.cozyDiscoverArticleIv.isVisible = false
                    binding.cozyDiscoverArticleVideo.abuPlayerView.apply {
                        this.isVisible = true
                        (playerViewBehavior as? AbuVideoStreamPlayerBehavior)?.setDebugInfo(
                            newsStreamContent.title.take(4)
                        )

                        // The media item is identified only by the content id, with a fixed
                        // experience name. The debug label above is the first four characters of
                        // the title, or fewer if the title is shorter.
                        val mediaSource = SapiMediaItem().apply {
                            setMediaItemIdentifier(
                                SapiMediaItemIdentifier.builder().id(
                                    (data.cozyArticle.content as NewsStreamContent).id
                                ).build()
                            )
                            setExperienceName("feed-content")
                        }
                        this.setMediaSource(mediaSource)
                    }
                }

                else -> {
                    // unsupported type
                    binding.cozyDiscoverArticleIvContainer.visibility = View.GONE
                    return
                }
            }
        }
    }

    /**
     * Fills the non-media views. The click listener is replaced on every bind, and it reads
     * layoutPosition when the tap happens, not at bind time.
     */
    private fun bindInfo(cozyArticleItem: CozyDiscoverItem.CozyArticleItem) {
        itemView.setOnClickListener {
            articleEventListener?.onArticleClicked(
                cozyArticleItem,
                layoutPosition
            )
        }
        binding.cozyDiscoverArticleTitle.text = cozyArticleItem.cozyArticle.content.title

        // With no entities, both mention chips are hidden. Otherwise only the first entity is
        // shown by name.
        val mentions = cozyArticleItem.cozyArticle.entities
        if (mentions.isEmpty()) {
            binding.cozyDiscoverArticleMentionContainer.visibility = View.GONE
            binding.cozyDiscoverArticleMentionAllContainer.visibility = View.GONE
        } else {
            val cozyEntity = mentions.first()
            binding.cozyDiscoverArticleMentionContainer.visibility = View.VISIBLE
            binding.cozyDiscoverArticleMentionName.apply {
                text = cozyEntity.name
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
                }
            }
            // The single-mention chip becomes tappable and shows a count only when that entity has
            // more than one article. With a count of 1 it is disabled, and its old listener is
            // removed.
            if (cozyEntity.articleCount > 1) {
                binding.cozyDiscoverArticleMentionContainer.apply {
                    isEnabled = true
                    setOnClickListener {
                        articleEventListener?.onMentionClicked(
                            cozyType,
                            cozyEntity
                        )
                    }
                }
                binding.cozyDiscoverArticleMentionCount.apply {
                    visibility = View.VISIBLE
                    text = string(
                        R.string.cozy_land_discover_mention_count,
                        cozyEntity.articleCount
                    )
                }
            } else {
                binding.cozyDiscoverArticleMentionContainer.apply {
                    isEnabled = false
                    setOnClickListener(null)
                }
                binding.cozyDiscoverArticleMentionCount.visibility = View.GONE
            }

            // The mention-all chip appears only with two or more entities. For example, 3 entities
            // show "3" followed by the unit text for this cozyType.
            if (mentions.size > 1) {
                binding.cozyDiscoverArticleMentionAllContainer.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        articleEventListener?.onMentionAllClicked(
                            cozyType = cozyType,
                            entities = mentions
                        )
                    }
                }
                binding.cozyDiscoverArticleMentionAllCount.text = "${mentions.size}"
                binding.cozyDiscoverArticleMentionAllUnit.text =
                    string(R.string.cozy_land_discover_mention_all_unit, cozyType.entityUnit)
            } else {
                binding.cozyDiscoverArticleMentionAllContainer.apply {
                    visibility = View.GONE
                    setOnClickListener(null)
                }
            }
        }

        // publishTime is multiplied by 1000 before formatting, so it is treated as seconds and
        // turned into milliseconds: 1,000 becomes 1,000,000. Content that is not
        // NewsStreamContent, or has no publish time, yields null.
        val articleTime =
            (cozyArticleItem.cozyArticle.content as? NewsStreamContent)?.publishTime?.toLong()
                ?.let {
                    DateUtil.getRelativeDateTimeString(
                        itemView.context,
                        it * 1000
                    )
                }

        binding.cozyDiscoverArticleTime.apply {
            // A null or empty formatted string hides the time view instead of showing blank text.
            if (articleTime?.isNotEmpty() == true) {
                binding.cozyDiscoverArticleTime.text = articleTime
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Clears the player's media source so a recycled holder does not hold the previous item's
     * video.
     */
    fun onViewRecycled() {
        binding.cozyDiscoverArticleVideo.abuPlayerView.clearMediaSource()
    }

    companion object {
        fun create(
            binding: ItemCozyDiscoverArticleBinding,
            cozyType: CozyType,
            articleEventListener: ArticleEventListener? = null,
            videoStreamPlayerController: AbuVideoStreamPlayerController
        ): ArticleViewHolder {
            return ArticleViewHolder(
                binding,
                cozyType,
                articleEventListener,
                videoStreamPlayerController
            )
        }
    }

    /**
     * Callbacks for taps on the row, the single-mention chip, and the mention-all chip. The
     * mention callbacks carry this holder's cozyType.
     */
    interface ArticleEventListener {
        fun onArticleClicked(cozyArticleItem: CozyDiscoverItem.CozyArticleItem, position: Int)

        fun onMentionClicked(cozyType: CozyType, entity: CozyEntity)

        fun onMentionAllClicked(cozyType: CozyType, entities: List<CozyEntity>)
    }
}

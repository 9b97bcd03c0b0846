/*
 * A RecyclerView holder for one list item that pairs a video with product details. At construction
 * it looks up its child views and registers click and long-click targets inside the eventHub
 * block. bindTo loads the video thumbnail, up to two product images and an optional promo image.
 * The notify* methods then switch the video area between a thumbnail state, a loading state and a
 * player state by toggling visibility. The player view is inflated on first request and reused
 * while it stays in its container; getters expose the text, placeholder and action views.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Placeholder
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCImageType
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoComponent
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackExceptionType
import com.yahoo.mobile.client.android.monocle.video.MNCPlaybackState
import com.yahoo.mobile.client.android.monocle.video.MNCPlayerView
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout

class VideoDdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val playerViewContainer: FrameLayout = view.findViewById(R.id.ymnc_player_view_container)
    private val videoThumbnail: MNCUriImageView = view.findViewById(R.id.ymnc_video_thumbnail)
    private val videoTopPromoImageView: MNCUriImageView = view.findViewById(R.id.ymnc_video_top_img_promo)
    private val videoLoadingProgress: View = view.findViewById(R.id.ymnc_video_loading_progress)
    private val imageView1: MNCUriImageView =  view.findViewById(R.id.ymnc_product_image_1)
    private val imageView2: MNCUriImageView =  view.findViewById(R.id.ymnc_product_image_2)
    private val playIndicator: View = view.findViewById(R.id.ymnc_video_play_indicator)
    private val restrictedMask: View = view.findViewById(R.id.ymnc_video_restricted_mask)

    private val bottomRightAction: Placeholder =
        view.findViewById(R.id.ymnc_srp_item_placeholder_bottom_right_action)

    private val bottomCenterAction: Placeholder =
        view.findViewById(R.id.ymnc_srp_item_placeholder_bottom_center_action)

    private val bottomLeftInfo: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_left_info)
    private val bottomCenterInfo: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_center_info)
    private val bottomRightInfo: Placeholder =
        itemView.findViewById(R.id.ymnc_srp_item_placeholder_bottom_right_info)

    private val container: ProductConstraintLayout = view.findViewById(R.id.ymnc_video_dd_container)

    private val subTitle: TextView = view.findViewById(R.id.ymnc_srp_item_subtitle)
    private val title: TextView = view.findViewById(R.id.ymnc_srp_item_title)
    private val price1: TextView = view.findViewById(R.id.ymnc_srp_item_price1)
    private val priceHint: TextView = view.findViewById(R.id.ymnc_srp_item_price_hint)
    private val price2: TextView = view.findViewById(R.id.ymnc_srp_item_price2)
    /**
     * These four lookups are typed nullable because the layout may not contain them; the getters
     * and the init block keep that nullability.
     */
    private val tags: FlexboxLayout? = view.findViewById(R.id.ymnc_srp_item_tags)
    private val productSource: TextView? = view.findViewById(R.id.ymnc_srp_item_product_source)
    private val likeButton: MNCLikeButton? = view.findViewById(R.id.ymnc_srp_item_like_button)
    private val similarButton: View? = view.findViewById(R.id.ymnc_srp_item_similar_button)

    /**
     * Stays null until getOrInflatePlayerView first inflates a player, and is kept across later
     * bindTo calls.
     */
    private var playerView: MNCPlayerView? = null

    /**
     * Registers the whole item, the play indicator, the player container and the restricted mask
     * as click targets, and the item as a long-click target. The like and similar buttons are
     * added only when the layout has them.
     */
    init {
        eventHub {
            setClickableViews(itemView, playIndicator, playerViewContainer, getRestrictedMask())
            setLongClickableViews(itemView)

            getLikeButton()?.let {
                setClickableViews(it)
            }

            getSimilarButton()?.let {
                setClickableViews(it)
            }
        }
    }

    fun getBottomRightInfo(): Placeholder = bottomRightInfo

    fun getBottomCenterInfo(): Placeholder = bottomCenterInfo

    fun getBottomLeftInfo(): Placeholder = bottomLeftInfo

    fun getPriceHint(): TextView = priceHint

    fun getPrice1(): TextView = price1

    fun getPrice2(): TextView = price2

    fun getTags(): FlexboxLayout? = tags

    fun getProductSource(): TextView? = productSource

    fun getLikeButton(): MNCLikeButton? = likeButton

    fun getSimilarButton(): View? = similarButton

    fun getContainer(): ProductConstraintLayout = container

    fun getBottomCenterAction(): Placeholder = bottomCenterAction

    fun getBottomRightAction(): Placeholder = bottomRightAction

    fun getSubTitle(): TextView = subTitle

    fun getTitle(): TextView = title

    /**
     * Puts the video area back into its idle state before loading: container visible, play
     * indicator visible, spinner and promo hidden. A recycled holder otherwise keeps whatever
     * state the last playback callback left.
     */
    fun bindTo(videoDd: VideoDd) {
        // Reset visibility for views which can be changed later
        playerViewContainer.visibility = View.VISIBLE
        videoLoadingProgress.visibility = View.GONE
        playIndicator.visibility = View.VISIBLE
        videoTopPromoImageView.visibility = View.GONE

        with(videoThumbnail) {
            loadImage(videoDd.video.thumbnailUrl)
            visibility = View.VISIBLE
        }

        // At most two product images are requested; index 0 fills imageView1 and index 1 fills
        // imageView2. With one image, imageView2 is cleared.
        val images = videoDd.product.getImages(2)
        // The size check also covers an empty list. For example, with size 1, imageView2 gets
        // loadImage(null) and index 0 goes to imageView1.
        if (images.size < 2) imageView2.loadImage(null)
        images.forEachIndexed { index, image ->
            when (index) {
                0 -> with(imageView1) {
                   // shouldBlurImage is set on every bind, so a recycled image view takes the
                   // current product's adult flag instead of the previous one's.
                   shouldBlurImage = videoDd.product.isAdultProduct
                   loadImage(image.maxWidthImage?.url)
                }

                1 -> with(imageView2) {
                    shouldBlurImage = videoDd.product.isAdultProduct
                    loadImage(image.maxWidthImage?.url)
                }
            }
        }

        // Takes the first event that is both tagging and activated. When none matches, or it has
        // no Xlarge image, the promo view stays hidden from the reset above.
        val event: MNCEvent? =
            videoDd.product.events.firstOrNull {
                it.isEventTagging && it.isActivated
            }

        // The promo image is hidden at the start of bindTo and only made visible here when the
        // item has one.
        event?.getImage(MNCImageType.Xlarge)?.let { image ->
            with(videoTopPromoImageView) {
                loadImage(image.url)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the thumbnail with the loading spinner over it and hides both the play indicator and
     * the player container.
     */
    fun notifyRenderVideoFirstFrame() {
        videoThumbnail.visibility = View.VISIBLE
        playIndicator.visibility = View.GONE
        videoLoadingProgress.visibility = View.VISIBLE
        playerViewContainer.visibility = View.GONE
    }

    /**
     * Supposes that Video DD should have only one video item in parameter.
     */
    fun getOrInflatePlayerView(videoComponent: IMNCVideoComponent): MNCPlayerView {
        val currentPlayerView = playerView
        // An existing player is reused only while the container still holds a child. If the
        // container is empty, a new player is inflated, added and stored, replacing the old
        // reference. For example, the first call inflates, and a second call returns the same
        // instance.
        return if (currentPlayerView != null && playerViewContainer.childCount > 0) {
            currentPlayerView
        } else {
            val newPlayerView = videoComponent.getPlayerViewFactory().inflate(playerViewContainer)
            // Each newly inflated player has enableController turned off before it is added.
            newPlayerView.enableController = false
            playerView = newPlayerView
            playerViewContainer.addView(newPlayerView)
            newPlayerView
        }
    }

    fun getRestrictedMask(): View = restrictedMask

    /**
     * Returns to the thumbnail and play indicator and hides the player container. The loading
     * spinner's visibility is left as it was.
     */
    fun notifyDetachedFromWindow() {
        videoThumbnail.visibility = View.VISIBLE
        playerViewContainer.visibility = View.GONE
        playIndicator.visibility = View.VISIBLE
    }

    /**
     * Only Ready reveals the player and hides the thumbnail. Every other state shows the thumbnail
     * and play indicator and hides both the spinner and the player.
     */
    fun notifyPlaybackState(playbackState: MNCPlaybackState) {
        when (playbackState) {
            MNCPlaybackState.Ready -> {
                videoThumbnail.visibility = View.GONE
                playIndicator.visibility = View.GONE
                videoLoadingProgress.visibility = View.GONE
                playerViewContainer.visibility = View.VISIBLE
            }

            else -> {
                videoThumbnail.visibility = View.VISIBLE
                playIndicator.visibility = View.VISIBLE
                videoLoadingProgress.visibility = View.GONE
                playerViewContainer.visibility = View.GONE
            }
        }
    }

    val playerViewOrNull: MNCPlayerView?
        get() = playerView

    /**
     * Read from the holder's configuration rather than from bindTo's argument. It is null when
     * that data is not a VideoDd or has no video URL.
     */
    val videoUrlOrNull: String?
        get() {
        val videoDd = getConfiguration().data as? VideoDd
        return videoDd?.video?.url
    }

    /**
     * Replaces the thumbnail with the no-picture drawable and hides the play indicator, so no play
     * affordance remains. The next bindTo reloads the real thumbnail URL.
     */
    fun notifyPlayerError(error: MNCPlaybackExceptionType) {
        playerViewContainer.visibility = View.GONE
        videoLoadingProgress.visibility = View.GONE
        videoThumbnail.setImageResource(R.drawable.ymnc_icon_nopic)
        videoThumbnail.visibility = View.VISIBLE
        playIndicator.visibility = View.GONE
    }
}

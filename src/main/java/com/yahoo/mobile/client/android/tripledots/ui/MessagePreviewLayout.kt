/*
 * Shows a compact preview of a chat message inside a FrameLayout, picking one of several child
 * layouts by the kind of content the message holds. setData turns the message into an integer
 * preview type with getPreviewType. It inflates the matching layout through inflateContentView
 * only when that type differs from the last one, then fills the views with bindPreviewLayout.
 * Three XML attributes, read once at construction, choose between variants for text, campaign and
 * video content. currentType is the only state kept between calls, and it lets repeated calls for
 * the same type reuse the existing child views.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentBizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCarousel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentListing
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSticker
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.presenter.MessagePreview
import com.yahoo.mobile.client.android.tripledots.uimodel.CollectionTheme

class MessagePreviewLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used only for campaign content: Small selects the small campaign layout, which gets no
     * binding at all.
     */
    enum class PreviewSize {
        Normal, Small
    }

    /**
     * Large selects the large video layout and the VideoWithoutBlur binder instead of Video.
     */
    enum class VideoPlayIconSize {
        Normal, Large
    }

    /**
     * Dynamic passes previewTextMaxLength to the Text binder; FIXED uses FixedText, which gets no
     * length.
     */
    enum class TextPreviewMode {
        Dynamic, FIXED
    }

    companion object {

        /**
         * Any code without its own branch, including -1, falls to the error layout and the Unknown
         * binder in both when blocks.
         */
        private const val PREVIEW_TYPE_UNKNOWN = -1
        private const val PREVIEW_TYPE_TEXT = 1
        private const val PREVIEW_TYPE_TEXT_FIXED = 2
        private const val PREVIEW_TYPE_IMAGE = 3
        private const val PREVIEW_TYPE_STICKER = 4
        private const val PREVIEW_TYPE_CAMPAIGN = 5
        private const val PREVIEW_TYPE_CAMPAIGN_SMALL = 6
        private const val PREVIEW_TYPE_VIDEO = 7
        private const val PREVIEW_TYPE_VIDEO_LARGE = 8
        private const val PREVIEW_TYPE_EVENT = 9
        private const val PREVIEW_TYPE_CAROUSEL = 10
        /**
         * One code per CollectionTheme, starting at 11; with three themes the range is 11..13. It
         * must stay above the fixed codes, because both when blocks test this range before the
         * image, sticker and later branches, so an overlap would route those types to a collection
         * layout.
         */
        private val PREVIEW_TYPE_COLLECTION = 11 until (11 + CollectionTheme.values().size)
    }

    /**
     * These four values are set once in init from the styled attributes and never change
     * afterwards.
     */
    private val previewSize: PreviewSize
    private val videoPlayIconSize: VideoPlayIconSize
    private val textPreviewMode: TextPreviewMode
    private val previewTextMaxLength: Int

    /**
     * Null until the first setData; afterwards it holds the type whose layout is currently
     * inflated as this view's child.
     */
    private var currentType: Int? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MessagePreviewLayout).apply {
            try {
                // The attribute value is used as an enum ordinal, so the default 0 gives the first
                // constant, Normal.
                getInteger(R.styleable.MessagePreviewLayout_previewSize, 0).also { ordinal ->
                    previewSize = PreviewSize.values()[ordinal]
                }
                getInteger(R.styleable.MessagePreviewLayout_videoPlayIconSize, 0).also { ordinal ->
                    videoPlayIconSize = VideoPlayIconSize.values()[ordinal]
                }
                getInteger(R.styleable.MessagePreviewLayout_textPreviewMode, 0).also { ordinal ->
                    textPreviewMode = TextPreviewMode.values()[ordinal]
                }
                // Defaults to 28 when the attribute is absent; only the Dynamic text preview uses
                // it.
                previewTextMaxLength = getInteger(R.styleable.MessagePreviewLayout_previewTextMaxLength, 28)
            } finally {
                // Inside finally, so the TypedArray is recycled even if an ordinal lookup throws.
                recycle()
            }
        }
    }

    /**
     * Looks up views by id among the children, so it must run after inflateContentView has
     * inflated the layout for the same type. Being suspend, it can only be called from a
     * coroutine, as setData does.
     */
    private suspend fun bindPreviewLayout(
        type: Int,
        message: TDSMessage,
        campaignDataSource: TDSCampaignDataSource?,
        lottery: TDSLottery?,
        timerView: CountDownTimerTextView?
    ) {
        when (type) {
            PREVIEW_TYPE_TEXT -> {
                MessagePreview.Text(message, previewTextMaxLength).bindTo(findViewById(R.id.tds_tv_chatroom_carousel_text))
            }
            PREVIEW_TYPE_TEXT_FIXED -> {
                MessagePreview.FixedText(message).bindTo(findViewById(R.id.tds_tv_chatroom_carousel_text))
            }
            in PREVIEW_TYPE_COLLECTION -> {
                // listOfNotNull drops image slots that the theme's layout lacks, so a theme with
                // fewer than four image views binds only the ones present.
                val ivCollectionImages = listOfNotNull(
                    findViewById<ImageView>(R.id.tds_iv_message_bubble_collection_image1),
                    findViewById<ImageView>(R.id.tds_iv_message_bubble_collection_image2),
                    findViewById<ImageView>(R.id.tds_iv_message_bubble_collection_image3),
                    findViewById<ImageView>(R.id.tds_iv_message_bubble_collection_image4)
                )
                MessagePreview.Collection(message).bindTo(ivCollectionImages, timerView, lottery)
            }
            PREVIEW_TYPE_IMAGE -> {
                MessagePreview.Image(message).bindTo(findViewById(R.id.tds_chatroom_carousel_image))
            }
            PREVIEW_TYPE_STICKER -> {
                MessagePreview.Sticker(message).bindTo(findViewById(R.id.tds_chatroom_carousel_sticker))
            }
            PREVIEW_TYPE_CAMPAIGN -> {
                // Without a data source the campaign layout stays inflated but is left unbound.
                campaignDataSource?.let {
                    MessagePreview.Campaign(
                        message,
                        it
                    ).bindTo(findViewById(R.id.tds_chatroom_carousel_campaign_code), timerView)
                }
            }
            PREVIEW_TYPE_CAMPAIGN_SMALL -> {
                // no need to initialize
            }
            PREVIEW_TYPE_VIDEO -> {
                MessagePreview.Video(message).bindTo(findViewById(R.id.tds_iv_chatroom_carousel_video))
            }
            PREVIEW_TYPE_VIDEO_LARGE -> {
                MessagePreview.VideoWithoutBlur(message).bindTo(findViewById(R.id.tds_iv_chatroom_carousel_video))
            }
            PREVIEW_TYPE_EVENT -> {
                MessagePreview.Event(message).bindTo(findViewById(R.id.tds_text_chatroom_carousel_event))
            }
            PREVIEW_TYPE_CAROUSEL -> {
                MessagePreview.Carousel(message).bindTo(findViewById(R.id.tds_iv_message_bubble_carousel))
            }
            else -> {
                // Reached for PREVIEW_TYPE_UNKNOWN and for any other code without a branch.
                MessagePreview.Unknown(message).bindTo(findViewById(R.id.tds_text_chatroom_carousel_error))
            }
        }
    }

    /**
     * Maps the content's runtime class to a type code; for text, campaign and video, the result
     * also depends on this instance's attributes.
     */
    private fun getPreviewType(message: TDSMessage): Int {
        return when (val content = message.content) {
            is TDSMessageContentText -> {
                when (textPreviewMode) {
                    TextPreviewMode.Dynamic -> PREVIEW_TYPE_TEXT
                    else -> PREVIEW_TYPE_TEXT_FIXED
                }
            }
            is TDSMessageContentCollection -> {
                // Offsets the theme's ordinal into the collection range: ordinal 0 gives 11 and
                // ordinal 2 gives 13.
                PREVIEW_TYPE_COLLECTION.first + CollectionTheme.fromThemeId(content.theme).ordinal
            }
            is TDSMessageContentCarousel -> {
                PREVIEW_TYPE_CAROUSEL
            }
            is TDSMessageContentImage,
            is TDSMessageContentBizConnectCoupon,
            is TDSMessageContentListing -> {
                // Image, coupon and listing content all share the plain image layout and binder.
                PREVIEW_TYPE_IMAGE
            }
            is TDSMessageContentSticker -> {
                PREVIEW_TYPE_STICKER
            }
            is TDSMessageContentCampaign -> {
                when (previewSize) {
                    PreviewSize.Normal -> PREVIEW_TYPE_CAMPAIGN
                    PreviewSize.Small -> PREVIEW_TYPE_CAMPAIGN_SMALL
                }
            }
            is TDSMessageContentVideo -> {
                when (videoPlayIconSize) {
                    VideoPlayIconSize.Normal -> PREVIEW_TYPE_VIDEO
                    VideoPlayIconSize.Large -> PREVIEW_TYPE_VIDEO_LARGE
                }
            }
            is TDSMessageContentEvent -> {
                PREVIEW_TYPE_EVENT
            }
            else -> {
                PREVIEW_TYPE_UNKNOWN
            }
        }
    }

    private fun inflateContentView(type: Int) {
        // For collections this reverses the offset from getPreviewType: type 13 minus 11 is
        // ordinal 2, and that theme supplies its own layout id.
        val layoutId = when (type) {
            PREVIEW_TYPE_TEXT -> R.layout.tds_item_message_preview_text
            PREVIEW_TYPE_TEXT_FIXED -> R.layout.tds_item_message_preview_text_fixed
            in PREVIEW_TYPE_COLLECTION -> CollectionTheme.values()[type - PREVIEW_TYPE_COLLECTION.first].layoutId
            PREVIEW_TYPE_IMAGE -> R.layout.tds_item_message_preview_image
            PREVIEW_TYPE_STICKER -> R.layout.tds_item_message_preview_sticker
            PREVIEW_TYPE_CAMPAIGN -> R.layout.tds_item_message_preview_campaign
            PREVIEW_TYPE_CAMPAIGN_SMALL -> R.layout.tds_item_message_preview_campaign_small
            PREVIEW_TYPE_VIDEO -> R.layout.tds_item_message_preview_video
            PREVIEW_TYPE_VIDEO_LARGE -> R.layout.tds_item_message_preview_video_large
            PREVIEW_TYPE_EVENT -> R.layout.tds_item_message_preview_event
            PREVIEW_TYPE_CAROUSEL -> R.layout.tds_item_message_preview_carousel
            else -> R.layout.tds_item_message_preview_error
        }

        // Passing this as the root attaches the inflated layout directly as a child of this
        // FrameLayout.
        View.inflate(context, layoutId, this)
    }

    suspend fun setData(
        message: TDSMessage,
        campaignDataSource: TDSCampaignDataSource? = null,
        lottery: TDSLottery? = null,
        timerTextView: CountDownTimerTextView? = null
    ) {
        val previewType = getPreviewType(message)
        // Skipping inflation when the type is unchanged keeps the existing child views, so
        // rebinding the same kind of message costs no inflation.
        if (currentType == null || previewType != currentType) {
            // Clears the old layout first so that only one preview layout is a child; otherwise
            // findViewById in bindPreviewLayout could return views left from a previous type.
            removeAllViews()
            inflateContentView(previewType)
            currentType = previewType
        }
        // Binding runs on every call, even when the type is unchanged, so reused views always show
        // the new message.
        bindPreviewLayout(previewType, message, campaignDataSource, lottery, timerTextView)
    }

}

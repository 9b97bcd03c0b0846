/*
 * Renders a chat message as a text bubble. bindTextData picks the displayed text by the content's
 * type, then sets colors, widths and link handling, and for messages with links adds preview cards
 * below the text. The link container's tag holds the id of the message whose cards it shows, and
 * renderedUrlSet lists the URLs already shown as cards. Together they let a recycled holder drop
 * another message's cards and let a rebind of the same message add only newly cached previews.
 * bindHiddenMessage swaps the text for a hidden-message notice.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import android.annotation.SuppressLint
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.adapter.TDSMessageAdapterViewType
import com.yahoo.mobile.client.android.tripledots.adapter.listener.TextBubbleEventListener
import com.yahoo.mobile.client.android.tripledots.adapter.payload.HighlightKeywordPayload
import com.yahoo.mobile.client.android.tripledots.databinding.TdsListitemMessageBubbleTextBinding
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoMsg
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.LinkMovementMethod
import com.yahoo.mobile.client.android.tripledots.utils.highlightKeyword
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import com.yahoo.mobile.client.android.tripledots.utils.stripeHtmlTag

/**
 * TextBubbleViewHolder holds the view of text message bubble.
 *
 * @param listener interface to handle event trigger by bubble view
 */
open class TextBubbleViewHolder constructor(
    itemView: View,
    listener: TextBubbleEventListener,
    presentType: TDSMessageAdapterViewType.PresentType,
    senderType: TDSMessageAdapterViewType.SenderType
) : WrapperBubbleViewHolder(itemView, listener, presentType, senderType) {

    /**
     * Binds the text sub-layout found inside the wrapper bubble's item view.
     */
    private val binding = TdsListitemMessageBubbleTextBinding.bind(
        itemView.findViewById(R.id.tds_vg_listitem_message_bubble_text)
    )
    /**
     * Theme colors are resolved once when the holder is built and reused on every bind.
     */
    private val highlightKeywordColor =
        itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrice)
    private val messageLinkActiveColor =
        itemView.context.getStyledAttrs().getColor(R.attr.tdsMessageLinkActive)
    private val textLinkActiveColor =
        itemView.context.getStyledAttrs().getColor(R.attr.tdsTextLinkActive)
    private val textPrimaryColor =
        itemView.context.getStyledAttrs().getColor(R.attr.tdsTextPrimary)
    private val textOnMeMessageColor =
        itemView.context.getStyledAttrs().getColor(R.attr.tdsTextOnMeMessage)
    private val textInactiveColor =
        itemView.context.getStyledAttrs().getColor(R.attr.tdsTextInactive)
    /**
     * URLs that already have a card in the link container, for the message id currently stored in
     * the container's tag.
     */
    private val renderedUrlSet = mutableSetOf<String>()

    /**
     * Only ever changes from false to true, so it stays true for the life of the holder once any
     * link of a bound message had cached metadata.
     */
    private var isAnyPageMetaReady = false
    private var isContainLinks = false
    private var containsTokens = false

    override val enableCustomCornerRadius: Boolean
        get() = false
    override val showAsGroupingCorner: Boolean
        get() = true

    @SuppressLint("InflateParams")
    private fun appendLinkCard(webPageMeta: WebPageMeta, parent: ViewGroup) {
        // The tag is set by handleUrlViews before this is called, so it is the id of the message
        // being bound.
        val targetMessageId =
            binding.tdsVgListitemMessageBubbleLinkContainer.getTag() as String?
        val linkCard = LayoutInflater.from(parent.context)
            .inflate(R.layout.tds_listitem_message_bubble_text_link_block, null)
        parent.addView(linkCard)
        linkCard.findViewById<View>(R.id.tds_iv_message_bubble_link_container)
        val ivLink = linkCard.findViewById<ImageView>(R.id.tds_iv_message_bubble_link)
        val tvTitle = linkCard.findViewById<TextView>(R.id.tds_tv_message_bubble_link_title)
        val tvHost = linkCard.findViewById<TextView>(R.id.tds_tv_message_bubble_link_host)

        ivLink.loadImage(webPageMeta.imageUrl, false)
        tvTitle?.text = webPageMeta.title
        tvHost?.text = webPageMeta.host

        // The click passes a message holding only the id, an empty URL when the meta has none, and
        // index 0.
        linkCard.setOnClickListener {
            (listener as? TextBubbleEventListener)?.onLinkClicked(
                webPageMeta.url ?: "",
                TDSMessage(messageId = targetMessageId),
                0
            )
        }
    }

    /**
     * The container tag acts as an ownership check: on a holder recycled for another message, the
     * old cards and URL set are cleared; on the same message they are kept, so repeated binds only
     * append new cards.
     */
    private fun handleUrlViews(links: List<String>, channelCache: ChannelCache) {
        val currentMessageId =
            binding.tdsVgListitemMessageBubbleLinkContainer.getTag() as String?

        if (currentMessageId != bubble.message?.messageId) {
            renderedUrlSet.clear()
            binding.tdsVgListitemMessageBubbleLinkContainer.removeAllViews()
        }

        binding.tdsVgListitemMessageBubbleLinkContainer
            .setTag(bubble.message?.messageId)

        // find urls already in cache
        val noCacheUrlList = links.filter { url ->
            channelCache.getWebPageMetaOrNull(url.hashCode()) != null
        }

        // fetch unavailable urls and wait for reload
        noCacheUrlList.takeIf { it.size != links.size }?.run {
            listener?.requestExtra(bubble)
        }

        // generate web page meta list from cache
        val linkWebPageMetaList: List<WebPageMeta> = links.mapNotNull {
            // Cache entries are keyed by the URL string's hashCode. URLs with no cached meta are
            // dropped, so their cards appear only on a later bind.
            channelCache.getWebPageMetaOrNull(it.hashCode())
        }

        // skip rendered or invalid meta item
        linkWebPageMetaList
            .filter {
                // Skips URLs that already have a card and meta that is not valid, so a rebind does
                // not duplicate cards.
                !renderedUrlSet.contains(it.url) && it.isValid
            }
            .forEach {
                appendLinkCard(it, binding.tdsVgListitemMessageBubbleLinkContainer)
                it.url?.let { url -> renderedUrlSet.add(url) }
            }
    }

    /**
     * Bind data of hidden message.
     */
    fun bindHiddenMessage() {
        // Sets the same selected state as bindTextData but draws the notice text in the inactive
        // color.
        val isSentByMe = bubble.isSentByMe
        binding.tdsTvListitemMessageBubbleTextContent.isSelected = !isSentByMe
        binding.tdsTvListitemMessageBubbleTextContent.setTextColor(
            textInactiveColor
        )
        binding.tdsTvListitemMessageBubbleTextContent.text =
            string(R.string.tds_reply_message_view_hide)
    }

    /**
     * Bind data to the on-screen views.
     *
     * @param bubble the message to show
     * @param highlightKeywordPayload the keyword should be highlight
     */
    fun bindTextData(
        bubble: MessageBubble,
        channelCache: ChannelCache,
        delegate: TDSChannelDelegate?,
        highlightKeywordPayload: HighlightKeywordPayload?
    ) {
        val content = bubble.message?.content

        val isTextMessage = content is TDSMessageContentText
        // Only plain text and auto-message contents can yield links; every other content type
        // gives an empty list.
        val links = when {
            isTextMessage -> (content as TDSMessageContentText).getLinks(
                channelCache.requireCurrentChannel()
            )
            content is TDSMessageContentAutoMsg -> content.getLinks(
                channelCache.requireCurrentChannel()
            )
            else -> emptyList()
        }
        isContainLinks = links.isNotEmpty()

        val tokens = if (isTextMessage) {
            (content as TDSMessageContentText).tokens
        } else null
        containsTokens = tokens.orEmpty().isNotEmpty()

        if (!isAnyPageMetaReady) {
            isAnyPageMetaReady = links.any {
                channelCache.getWebPageMetaOrNull(it.hashCode()) != null
            }
        }

        binding.tdsVgListitemMessageBubbleLinkContainer.isVisible = isContainLinks
        // The mask must be set before the text is assigned below, because TextView applies
        // auto-linking when setText runs.
        binding.tdsTvListitemMessageBubbleTextContent.setAutoLinkMask(
            if (isContainLinks) Linkify.WEB_URLS else 0
        )

        // Chooses the shown text. For plain text without tokens it strips HTML and highlights the
        // keyword when the payload targets TEXT messages. With tokens it is formatted by the
        // delegate, or null when there is no delegate. Version "2" auto-Q&A prefers rich text
        // content. Auto messages show only rich text content, else an empty string.
        val message = if (isTextMessage) {
            val rawMessageContent = when {
                tokens.isNullOrEmpty() -> {
                    when {
                        highlightKeywordPayload != null &&
                            highlightKeywordPayload.type == TDSMessageType.TEXT -> {
                            ((content as TDSMessageContentText).content
                                ?.stripeHtmlTag())
                                .highlightKeyword(
                                    highlightKeywordPayload.keyword,
                                    highlightKeywordColor
                                )
                        }
                        else -> {
                            (content as TDSMessageContentText).content?.stripeHtmlTag()
                        }
                    }
                }
                else -> delegate?.formatStyleableContent(content as TDSMessageContentText)
            }
            rawMessageContent
        } else if (content is TDSMessageContentAutoQna) {
            val reportContent = content.richContent?.content
            when (bubble.message?.version) {
                "2" -> if (reportContent is TDSMessageContentText) {
                    reportContent.content?.stripeHtmlTag()
                } else content.content?.stripeHtmlTag()
                else -> content.content?.stripeHtmlTag()
            }
        } else if (content is TDSMessageContentAutoMsg) {
            val reportContent = content.richContent?.content
            if (reportContent is TDSMessageContentText) {
                reportContent.content?.stripeHtmlTag()
            } else ""
        } else ""

        binding.tdsTvListitemMessageBubbleTextContent.text = message
        binding.tdsTvListitemMessageBubbleTextContent.isCursorVisible = false
        binding.tdsTvListitemMessageBubbleTextContent.setLinksClickable(false)
        binding.tdsTvListitemMessageBubbleTextContent
            .setLinkTextColor(
                if (bubble.isSentByMe) messageLinkActiveColor
                else textLinkActiveColor
            )

        // With links the text and its container take the fixed card width so the cards line up,
        // else they wrap content. A visible reply view raises the text's minimum width; otherwise
        // it is 0.
        val mainCardWidth = if (isContainLinks) {
            pixelOffset(R.dimen.tds_message_bubble_card_width)
        } else ViewGroup.LayoutParams.WRAP_CONTENT
        val minBubbleWidth = when (repliedMessageView?.visibility) {
            View.VISIBLE -> pixelOffset(R.dimen.tds_reply_message_view_min_width)
            else -> 0
        }

        binding.tdsTvListitemMessageBubbleTextContent.layoutParams.width = mainCardWidth
        binding.tdsVgListitemMessageBubbleText.layoutParams.width = mainCardWidth
        binding.tdsTvListitemMessageBubbleTextContent.minWidth = minBubbleWidth

        val isMyMsg = bubble.isSentByMe
        binding.tdsTvListitemMessageBubbleTextContent.isSelected = !isMyMsg
        binding.tdsTvListitemMessageBubbleTextContent.setTextColor(
            when {
                isMyMsg -> textOnMeMessageColor
                else -> textPrimaryColor
            }
        )

        // The custom movement method is installed only once per holder and then kept across binds.
        // The callback reads this holder's bubble when the link is clicked, so it always reports
        // the message bound at that time, not the one from the first install.
        if ((containsTokens || isContainLinks) &&
            binding.tdsTvListitemMessageBubbleTextContent.movementMethod !is LinkMovementMethod
        ) {
            binding.tdsTvListitemMessageBubbleTextContent.movementMethod =
                LinkMovementMethod(
                    object : LinkMovementMethod.OnLinkClickedListener {
                        override fun onLinkClicked(url: String, index: Int): Boolean {
                            (listener as? TextBubbleEventListener)?.onLinkClicked(
                                url,
                                this@TextBubbleViewHolder.bubble.message,
                                index
                            )
                            return true
                        }
                    }
                )
        }

        if (isContainLinks) {
            handleUrlViews(links, channelCache)
        }
    }
}

package com.yahoo.mobile.client.android.tripledots.model

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageMetaData
import com.yahoo.mobile.client.android.tripledots.utils.parseUrls
import com.yahoo.mobile.client.android.tripledots.utils.stripeHtmlTag
import com.yahoo.mobile.client.android.tripledots.utils.TDSStyledTokenFormat

import kotlinx.parcelize.Parcelize

/**
 * subclass of [TDSMessageContent]
 * handle `text` type of message content
 *
 * @param content this content may contain [TDSStyledTokenFormat] formatted token
 * @param tokens tokens that are parsed from [content]
 * @param links list of [TDSLink]
 */
@Parcelize
data class TDSMessageContentText constructor(
        var content: String? = null,
        var tokens: List<TDSTextToken>? = null,
        var links: List<TDSLink>? = null
) : TDSMessageContent() {

    override val messageType: TDSMessageType get() = TDSMessageType.TEXT

    override val version: String get() = VER

    /**
     * determine if this content has parsed [TDSTextToken]
     */
    fun hasTokens(): Boolean = !tokens.isNullOrEmpty()

    /**
     * Get the distinct urls in [content] that the behavior delegate allows to linkify,
     * at most [LINK_THRESHOLD] of them
     */
    fun getLinks(channel: TDSChannel): List<String> {
        // Duplicates are removed before the delegate filter and the cap, so a url repeated many
        // times counts once toward the limit of five.
        return content?.parseUrls()?.distinct()?.mapNotNull {
            if (TDSEnvironment.config.behaviorDelegate.shouldLinkifyUrl(it, channel)) {
                it
            } else {
                null
            }
        }?.take(LINK_THRESHOLD)
                ?: emptyList()
    }

    /**
     * apply the styleFormat positions to the message content and parse its tokens
     *
     */
    internal fun applyStyleFormat(positions: List<IntRange>) {
        // A null content is treated as empty; the tokens are then parsed from the wrapped text, so
        // this must run before parsing.
        this.content = convertSymbolContent(this.content ?: "", positions)
        this.parseTokens()
    }

    @VisibleForTesting
    fun convertSymbolContent(text: String, positions: List<IntRange>): String {
        // Replace from the end so earlier ranges keep their offsets.
        val descendingSortedStyleFormat = positions.sortedByDescending { it.first }
        // Each range is inclusive, so it is wrapped as "{{…}}" by replacing first..last+1; for
        // example range 2..4 in "abcdefg" yields "ab{{cde}}fg". Ranges that overlap or fall
        // outside the text are not checked here.
        return StringBuilder(text).apply {
            descendingSortedStyleFormat.forEach {
                val textToBeStyled = this.substring(it)
                this.replace(it.first, it.last + 1, "{{${textToBeStyled}}}")
            }
        }.toString()
    }

    @VisibleForTesting
    fun parseTokens() {
        content.let {
            if (!it.isNullOrEmpty()) {
                try {
                    TDSStyledTokenFormat().parseTokens(it).let {
                        // An empty parse result leaves any earlier tokens in place instead of
                        // clearing them.
                        if (it.isNotEmpty()) {
                            this.tokens = it
                        }
                    }
                } catch (e: Throwable) {
                    TDSLog.e(TAG, e.getStackTraceString())
                }
            }
        }
    }

    internal override fun createReplyMessageMetaData(): ReplyMessageMetaData = ReplyMessageMetaData(getDisplayContent())

    fun getDisplayContent(): String? {
        if (hasTokens()) {
            content?.let { content ->
                stripeHtmlTag(content)?.let {
                    var result = it
                    tokens?.let {
                        for (token in it) {
                            // Replace the formatted token as a whole with the plain token.
                            result = result.replace(TDSStyledTokenFormat().format(token.token), token.token
                                    ?: "")
                        }
                    }

                    return result
                }
            }

            // Reached when stripping the tags returns null, so the raw content is shown unchanged.
            return content
        }

        return content?.let { stripeHtmlTag(it) }
    }

    override fun displayText(isSentByMe: Boolean, senderTitle: String?): String = getDisplayContent().let {
        if (isSentByMe) {
            // Messages sent by me are shown through the "you" template; a null display content is
            // passed to it as an empty string.
            string(R.string.tds_channel_list_send_display_text_you, it ?: "")
        } else {
            it ?: ""
        }
    }

    override fun toString() = "TDSMessageContentText(content=$content, tokens=$tokens, links=$links)"

    companion object {
        private const val TAG = "TDSMessageContentText"
        private const val LINK_THRESHOLD = 5
        private const val VER = "1"
    }
}

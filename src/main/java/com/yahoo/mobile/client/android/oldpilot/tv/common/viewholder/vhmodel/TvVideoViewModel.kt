/*
 * Adapts one Video into the card model that TvCardViewHolder binds: host name and thumbnail,
 * title, publish time, viewer text, and a summary whose https links are coloured and clickable.
 * The summary spans are built once, at construction. HyperLinkSpan looks up the
 * ClickableSpanCallback only when a link is clicked, so setClickCallback may be called at any time
 * after construction.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.vhmodel

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import android.webkit.URLUtil

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder.TvCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

import java.util.regex.Pattern

class TvVideoViewModel @JvmOverloads constructor(
    private val context: Context,
    override val video: Video,
    override var showHeader: Boolean = true,
    @ColorInt private var hyperlinkColorInt: Int = ContextCompat.getColor(
        context,
        R.color.common_text_link_color
        )
) : TvCardViewHolder.Model {
    override var bindMenuData: List<MenuData>? = null
    override var isTextExpand: Boolean = false

    private val host: Video.Host = video.host
    /**
     * Built in the initializer, after the constructor parameters (including hyperlinkColorInt) are
     * set. It is null for a missing or empty summary, and message turns that null into an empty
     * string.
     */
    private val spannedMessage: SpannableString? = generateSpannedMessage(video)
    private var callback: ClickableSpanCallback? = null
    private var mExtras: Bundle? = null

    override val name: String get() = host?.name ?: ""
    override val title: String get() = video.title
    override val canvassTitle: String get() = video.title
    override val thumbnailUrl: String get() = host?.thumbnailUrl ?: ""
    override val message: CharSequence get() = spannedMessage ?: ""

    override val createTime: Long get() = video.publishedAt
    override val miscText: String get() = StringFormatUtils.formatViewers(context, video.viewCount, video.isLive(), true)

    override val ownerId: String get() = video.host.id

    override val canvassInfo: Video.CanvassInfo? get() = video.canvassInfo

    override var extras: Bundle?
        get() = mExtras
        set(bundle) {
            mExtras = bundle
        }

    // Colours the https links in the summary and makes them clickable.
    private fun generateSpannedMessage(streamItem: Video): SpannableString? {
        val streamCaption = streamItem.summary ?: return null
        if (streamCaption.isEmpty()) return null

        val res = SpannableString(streamCaption)
        val pattern: Pattern = Patterns.WEB_URL

        val matcher = pattern.matcher(streamCaption)
        while (matcher.find()) {
            val subStr = matcher.group()
            if (URLUtil.isHttpsUrl(subStr)) {
                val subStart = matcher.start()
                val subEnd = matcher.end()
                // Inclusive-exclusive means text inserted at the link's start joins the span,
                // while text inserted at its end does not.
                res.setSpan(ForegroundColorSpan(hyperlinkColorInt), subStart, subEnd, SPAN_INCLUSIVE_EXCLUSIVE)
                res.setSpan(
                    HyperLinkSpan(matcher.group()), subStart, subEnd, SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        return res
    }

    fun setClickCallback(cb: ClickableSpanCallback?) {
        this.callback = cb
    }

    /**
     * Inner, so each span reads this model's callback and colour.
     */
    inner class HyperLinkSpan(private val url: String) : ClickableSpan() {
        override fun onClick(view: View) {
            // Does nothing while no callback is set; otherwise it passes the exact matched text.
            callback?.onHyperLinkClick(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Overrides ClickableSpan's default link look: no underline, and the same colour that
            // the ForegroundColorSpan applies.
            ds.isUnderlineText = false
            ds.color = hyperlinkColorInt
        }
    }

    interface ClickableSpanCallback {
        fun onHyperLinkClick(url: String?)
    }
}

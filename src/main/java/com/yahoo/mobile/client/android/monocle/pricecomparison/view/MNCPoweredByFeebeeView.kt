/*
 * Shows a "powered by" credit line with two tappable text pieces. A tap builds a URL and hands it
 * to an optional listener; the view never opens the URL itself. The makeLink extension at the
 * bottom turns the first occurrence of a substring into a ClickableSpan. Because the click lambdas
 * read the listener field only when a click happens, the listener may be set at any time after the
 * view is inflated.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.getFeebeeClickQueryParams
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty

class MNCPoweredByFeebeeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null means a click does nothing. This also covers clicks that arrive before a listener is
     * set or after it is cleared with null.
     */
    private var onUrlClickListener: OnUrlClickListener? = null

    init {
        View.inflate(context, R.layout.ymnc_price_compare_powered_by_feebee_view, this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val feebeeEntryString = string(R.string.ymnc_price_compare_feebee)
        findViewById<TextView>(R.id.ymnc_price_compare_powered_by).let {
            // The name is formatted into the sentence first, so that makeLink can find it as a
            // substring and link only that part.
            it.text = string(R.string.ymnc_price_compare_powered_by, feebeeEntryString)
            it.makeLink(feebeeEntryString) {
                // The query suffix comes from the theme's app property and is read again on every
                // click, not cached.
                val feebeeUrl = "https://feebee.com.tw/?utm_source=partner&utm_medium=" +
                        (context.getStyledAttrs().getAppProperty()).getFeebeeClickQueryParams()
                onUrlClickListener?.onUrlClicked(feebeeUrl)
            }
        }

        findViewById<TextView>(R.id.ymnc_price_compare_more).let {
            // The link target is the view's whole current text, so the entire label becomes
            // clickable.
            val stringToLink = it.text.toString()
            it.makeLink(stringToLink) {
                onUrlClickListener?.onUrlClicked("https://promo.example/feebee_tos/")
            }
        }
    }

    fun setOnUrlClickListener(listener: OnUrlClickListener?) {
        onUrlClickListener = listener
    }

    interface OnUrlClickListener {
        fun onUrlClicked(url: String)
    }
}

/**
 * Marks linkText inside the TextView's current text as clickable and rewrites the text as
 * spannable.
 */
fun TextView.makeLink(linkText: String, listener: View.OnClickListener) {
    val spannableString = SpannableString(text)
    // Forwards clicks on the linked text to the given listener
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }
    }

    // Only the first match is linked. For example, with text "Powered by X" and linkText "X", the
    // span covers indexes 11 to 12. If there is no match, no span is added, but the text and
    // movement method are still reset.
    val startIndex = text.toString().indexOf(linkText)
    if (startIndex != -1) {
        spannableString.setSpan(
                clickableSpan, startIndex, startIndex + linkText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannableString, TextView.BufferType.SPANNABLE)
}

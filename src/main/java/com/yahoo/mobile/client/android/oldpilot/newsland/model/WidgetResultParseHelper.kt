package com.yahoo.mobile.client.android.oldpilot.newsland.model

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.view.CenterImageSpan
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Builds "provider・ icon count", where the separator appears only when both parts are non-empty.
 */
fun concatProviderAndCommentCount(provider: String?, commentCount: Int?): CharSequence? {
    var spannedKenziNumber: CharSequence = ""
    var spaceStringBuffer = ""
    val providerText = provider ?: ""
    if (commentCount != null) {
        // A count of zero or less, or comments being disabled, shows no bubble at all.
        val countBubbleDrawable = if (CanvassManager.isCommentEnabled() && commentCount > 0) {
            commentCount
        } else {
            null
        }
        countBubbleDrawable?.toString()?.also { countText ->
            val iconDrawable =
                    ContextCompat.getDrawable(CommonModule.application, R.drawable.common_ic_comment)
            val ic = if (iconDrawable != null) {
                // The drawable is mutated so tinting does not alter other users of the same
                // drawable.
                iconDrawable.mutate().apply {
                    setTint(color(R.color.common_icon_inverted_color))
                    setBounds(0, 0, getDpInt(16), getDpInt(16))
                }
            } else {
                null
            }
            // Two spaces: the first character is replaced by the icon span, and the second
            // separates it from the count.
            spaceStringBuffer = "  "
            spannedKenziNumber = SpannableStringBuilder(spaceStringBuffer).append(countText)
                    .apply {
                        // If the icon cannot be loaded, a null span is passed and the leading
                        // spaces remain.
                        setSpan(ic?.let { CenterImageSpan(it) }, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
        }
    }
    val spaceStrSpannable =
            if (providerText.isNotEmpty() && spannedKenziNumber.isNotEmpty()) "・" else ""
    return TextUtils.concat(providerText, spaceStrSpannable, spannedKenziNumber)
}

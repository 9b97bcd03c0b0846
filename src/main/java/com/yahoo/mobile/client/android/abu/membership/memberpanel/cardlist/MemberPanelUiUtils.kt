/*
 * Top-level styling helpers for member panel card views, with no state of their own. Each
 * line-height helper passes a dimension resource id to asLineHeightTo, which turns it into whole
 * pixels and applies it through TextViewCompat. setActionStyle switches an action TextView between
 * the primary and secondary button drawable and text colour state list.
 * setMemberChallengeProgressStyle configures a CircularProgressView's ring, text size and text
 * colour from resources. The view holders here call the helpers from their init or bind.
 */
package com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist

import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.yahoo.mobile.client.android.abu.common.view.CircularProgressView
import com.yahoo.mobile.client.android.abu.membership.R

fun setCardTitleLineHeight(textView: TextView) {
    R.dimen.membership_member_panel_card_title_line_height.asLineHeightTo(textView)
}

fun setCardDescriptionLineHeight(textView: TextView) {
    R.dimen.membership_member_panel_card_desc_line_height.asLineHeightTo(textView)
}

fun setProductKimochiValueLineHeight(textView: TextView) {
    R.dimen.membership_member_panel_card_product_kimochi_value_line_height.asLineHeightTo(textView)
}

fun setCardSecondaryDescriptionTextLineHeight(textView: TextView) {
    R.dimen.membership_member_panel_card_product_secondary_desc_line_height.asLineHeightTo(textView)
}

// The receiver is a dimension resource id applied as the line height of textView.
fun Int.asLineHeightTo(textView: TextView) {
    // getDimensionPixelSize rounds the dimension to an integer pixel count, so the line height is
    // always a whole number of pixels.
    TextViewCompat.setLineHeight(textView, textView.resources.getDimensionPixelSize(this))
}

fun setActionStyle(textView: TextView, isFilled: Boolean) {
    // Background and text colour change together, so a filled action never keeps the other style's
    // colours after a recycled view is rebound.
    if(isFilled) {
        textView.setBackgroundResource(R.drawable.common_bg_primary_btn_1)
        textView.setTextColor(ContextCompat.getColorStateList(textView.context, R.color.common_primary_button_1_text))
    } else {
        textView.setBackgroundResource(R.drawable.common_bg_secondary_btn_1)
        textView.setTextColor(ContextCompat.getColorStateList(textView.context, R.color.common_secondary_button_1_text))
    }
}

fun setMemberChallengeProgressStyle(progressView: CircularProgressView) {
    val strokeWidth = progressView.resources.getDimensionPixelSize(R.dimen.membership_task_item_progress_stroke)
        .toFloat()
    val background = ContextCompat.getColor(progressView.context, R.color.common_single_line_secondary_color)
    // The ring gets the stroke width, a one-element colour array holding only the brand colour,
    // and the background colour read above.
    progressView.setRing(
        strokeWidth,
        intArrayOf(ContextCompat.getColor(progressView.context, R.color.common_brand_color)),
        background
    )
    progressView.textSize =
        progressView.resources.getDimensionPixelSize(R.dimen.membership_task_item_progress_text).toFloat()
    progressView.textColor = ContextCompat.getColor(progressView.context, R.color.common_text_secondary_color)
}

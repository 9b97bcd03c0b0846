/*
 * Presenters fill an MNCEmptyView for different empty states, each through showEmptyView setting
 * icon visibility, message text and action button visibility. Default shows the icon with a plain
 * message. WithAction also wires up and reveals an action button. WithReportForm hides the icon
 * and button and shows a message with an inline report link built by buildReportMessage.
 */
package com.yahoo.mobile.client.android.monocle.view.presenter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView

sealed class MNCEmptyViewPresenters : IMNCEmptyViewPresenter {
    class Default(private val message: String) : MNCEmptyViewPresenters() {
        override fun showEmptyView(view: MNCEmptyView) {
            view.setIconVisibility(View.VISIBLE)
            view.setText(message)
            view.setActionButtonVisibility(View.GONE)
        }
    }

    class WithAction(
        private val message: String,
        private val actionText: String,
        private val clickCallback: View.OnClickListener) : MNCEmptyViewPresenters() {
        override fun showEmptyView(view: MNCEmptyView) {
            view.setIconVisibility(View.VISIBLE)
            view.setText(message)
            view.setAction(clickCallback)
            view.setActionText(actionText)
            view.setActionButtonVisibility(View.VISIBLE)
        }
    }

    class WithReportForm(private val onReportClicked: View.OnClickListener) : IMNCEmptyViewPresenter {
        override fun showEmptyView(view: MNCEmptyView) {
            view.setIconVisibility(View.GONE)
            view.setText(
                buildReportMessage(view.context, onReportClicked)
            )
            // LinkMovementMethod lets the text view pass taps to the ClickableSpan in the built
            // message; without it the report link would not respond to clicks.
            view.setTextMovementMethod(LinkMovementMethod())
            view.setActionButtonVisibility(View.GONE)
        }

        companion object {
            /**
             * Joins the report prompt and the report button string with one space, and makes only
             * the button part a themed, clickable link that forwards taps to onReportClicked.
             */
            fun buildReportMessage(
                context: Context,
                onReportClicked: View.OnClickListener
            ): CharSequence {
                val aboutText = com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string(R.string.ymnc_search_no_content_with_report_button)
                val reportButtonText = com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string(R.string.ymnc_report_button)
                // The link color is resolved from the ymncLinkActive theme attribute of the given
                // context.
                val linkColor = getStyledAttrs(context).getColor(R.attr.ymncLinkActive)

                val reportMessage = SpannableStringBuilder("$aboutText $reportButtonText")

                // The link covers only the report button text, after the separating space
                reportMessage.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        onReportClicked.onClick(widget)
                    }
                }, aboutText.length + 1, reportMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // This uses the same range as the click span, so the colored text is exactly the
                // tappable text; for example, a 10-char prompt and a 6-char button give length 17,
                // with the span covering indices 11 to 17.
                reportMessage.setSpan(ForegroundColorSpan(linkColor), aboutText.length + 1, reportMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                return reportMessage
            }
        }
    }
}

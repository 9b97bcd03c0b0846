/*
 * Shows the legal statement at the foot of a list and tints a short run near the end of it in the
 * link color. Tapping anywhere on the footer text opens the terms-of-service page in
 * BrowserActivity.
 */
package com.valsatec.android.podcast.ui.common.viewholder

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.activity.BrowserActivity

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val footerText: TextView = itemView.findViewById<TextView>(R.id.tv_footer)

    fun bindData() {
        val legalStatementText = itemView.resources.getString(R.string.pct_ui_audio_legal_statement)
        val learnMoreStatementText = SpannableString(legalStatementText)
        // The span covers the four characters just before the last one. For a 40-character string
        // that is indices 35 to 38. The string needs at least five characters or setSpan rejects
        // the range.
        learnMoreStatementText.setSpan(
            ForegroundColorSpan(itemView.resources.getColor(R.color.pct_core_link_active)),
            legalStatementText.length - 5,
            legalStatementText.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        footerText.text = learnMoreStatementText
        // The whole TextView is clickable, not only the tinted run.
        footerText.setOnClickListener {
            BrowserActivity.launch(
                itemView.context,
                itemView.resources.getString(R.string.pct_ui_common_tos_title),
                itemView.resources.getString(R.string.pct_ui_tos_path)
            )
        }
    }
}

/*
 * Shows one search suggestion row in a RecyclerView and passes clicks on the row or its copy icon
 * to a Listener. bind stores the hint and sets the title to a styled copy in which the first match
 * of the trimmed query is bold and the whole text takes the primary text color. The click handlers
 * are attached once in init and read the hint field when clicked, so bind must run before either
 * view can be clicked.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchhint

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R

class HintViewHolder(itemView: View, private val listener: Listener) : RecyclerView.ViewHolder(itemView) {
    private val title = itemView.findViewById<TextView>(R.id.hint_list_title)
    private val copyImg = itemView.findViewById<ImageView>(R.id.hint_list_copy)
    private lateinit var hint: String

    init {
        copyImg.setOnClickListener {
            listener.onCopyClick(hint)
        }
        itemView.setOnClickListener {
            listener.onItemClick(hint)
        }
    }

    fun getItemView(): View {
        return itemView
    }

    private fun highlightWord(sentence: String, highlightKey: String): CharSequence {
        val string = SpannableString(sentence)
        // The match is case-sensitive and only the first one is bolded; for example, hint "cats
        // and cat" with key " cat " bolds indices 0 to 3.
        highlightKey.trim().let {
            val start = sentence.indexOf(it)
            if (start >= 0) {
                string.setSpan(StyleSpan(Typeface.BOLD), start, start + it.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        string.setSpan(ForegroundColorSpan(ContextCompat.getColor(title.context, R.color.common_text_primary_color)), 0, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        return string
    }

    fun bind(hint: String, highlightKey: String) {
        this@HintViewHolder.hint = hint
        title.text = highlightWord(hint, highlightKey)
    }

    interface Listener {
        fun onCopyClick(hint: String)
        fun onItemClick(hint: String)
    }
}

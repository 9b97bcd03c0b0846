/*
 * Turns raw comment text into display and query forms. HTML is flattened to plain text, a matching
 * author mention is bolded, and '#' tags found by isStartTagging are coloured and made clickable
 * by getHighlightedComment. For queries, parseAndAddTags pulls tag-shaped words from free text
 * with tagPattern, appends the caller's tag lists, and passes everything through cleanUpTags. Only
 * the compiled pattern is shared, so calls can come in any order.
 */
package com.yahoo.canvass.stream.utils

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.Meta
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import java.util.StringTokenizer
import java.util.regex.Pattern

object StringUtils {

    // Pattern for matching basic strings that house tags
    // e.g. ["#OneGeneration", "$GOOG"]
    private val tagPattern = Pattern.compile("#[\\w]+|[$][^\\d\\W][\\w]*")

    /**
     * Null input gives an empty string. Otherwise the HTML is parsed in compact mode and toString
     * drops any spans, so only the plain text survives.
     */
    @JvmStatic
    fun fromHtml(source: String?): String {
        source?.let {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT).toString()
        }
        return ""
    }

    /**
     * Retrieves a [SpannableString] for an [Author]'s display name with bolded styling,
     * for the UI
     *
     * @param meta The [Meta] object, received from a message by the API
     * @param content The content of the message with the leading @mention removed
     *
     * @return Returns a [SpannableString] for use in the respective views
     */
    @JvmStatic
    fun getHighlightedAuthorName(meta: Meta?, content: String): SpannableString {
        val str = SpannableString(content)
        var offset = 0
        meta?.let { it ->
            it.mentions?.let {
                // The loop does not stop at the first hit. A later mention whose label also
                // follows the first character overwrites offset. A null or blank label returns the
                // string with no bold at all, even if an earlier label matched.
                for (mention in it) {
                    val label = mention.label ?: return str
                    if (label.isNotBlank()) {
                        if (content.startsWith(label, 1)) {
                            // Add 1 to account for the leading @mention symbol
                            offset = label.length + 1
                        }
                    } else {
                        return str
                    }
                }
                // Offset stays 0 when no label matched, so nothing is bolded. For label "Ann" and
                // content "@Ann hi" the span covers 0 to 4, that is "@Ann".
                if (offset != 0) {
                    str.setSpan(StyleSpan(Typeface.BOLD), 0, offset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return str
    }

    /**
     * A tag may start only at a '#' that is the first character or follows a space or newline. '$'
     * never starts one here, so "$GOOG" in a comment stays plain.
     */
    fun isStartTagging(str: String, pos: Int): Boolean {
        if (pos < 0 || pos >= str.length) {
            return false
        }
        if (str[pos] != '#') {
            return false
        }
        if (pos != 0) {
            if (str[pos - 1] != ' ' && str[pos - 1] != '\n') {
                return false
            }
        }
        return true
    }

    /**
     * Retrieves a [SpannableStringBuilder] with clickable hashtags
     * for the UI.
     *
     * @param context - the context of the views in which the comment is displayed
     * @param str - content string of the user's comment
     * @param actionIconsClickedListener - notified once a tag is clicked
     */
    @JvmStatic
    fun getHighlightedComment(context: Context, str: String, actionIconsClickedListener: ActionIconsClickedListener?): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        var pos = 0

        while (pos < str.length) {
            if (isStartTagging(str, pos)) {
                val start = pos
                pos++
                while (pos < str.length && str[pos] != ' ' && str[pos] != '\n') {
                    pos++
                }
                // The tag runs to the next space or newline, so trailing punctuation is included.
                // "#news!" then fails tagPattern and is appended unstyled.
                val strTag = str.substring(start, pos)
                val spannableString = SpannableString(strTag)

                // Only tags longer than three characters that fully match tagPattern get the
                // colour and click spans, so "#ab" is appended as plain text.
                if (strTag.length > 3 && tagPattern.matcher(strTag).matches()){
                    spannableString.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.canvass_tag_text_highlight_color)),
                            0,
                            spannableString.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    actionIconsClickedListener?.onCommentTagsClicked(strTag)
                                }

                                // Turns off the default link underline, so the tag shows only in
                                // its colour.
                                override fun updateDrawState(ds: TextPaint) {
                                    ds.isUnderlineText = false
                                }

                            },
                            0,
                            spannableString.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                spannableStringBuilder.append(spannableString)
                // Steps back one so that the pos++ below lands on the delimiter, which the next
                // pass appends through the else branch.
                pos--
            } else {
                spannableStringBuilder.append(str[pos])
            }
            pos++
        }
        return spannableStringBuilder
    }

    @JvmStatic
    fun parseAndAddTags(str: String, intersectionWithTags: List<String>?, unionWithTags: List<String>?, selectedTags: List<String>?): Array<String> {
        val tagsList = mutableListOf<String>()
        val tokens = StringTokenizer(str)

        while (tokens.hasMoreTokens()) {
            val token = tokens.nextToken()
            if (token.startsWith("#") || token.startsWith("$")) {
                val matcher = tagPattern.matcher(token)
                // The loop ends at the first match of three characters or fewer, and later matches
                // in that token are dropped. Because '$' is not a word character, "#abc$GOOG"
                // yields both "#abc" and "$GOOG".
                while (matcher.find() && matcher.group().length > 3) {
                    tagsList.add(matcher.group())
                }
            }
        }

        // Caller lists are appended as given, after the parsed tags and without deduplication.
        if (intersectionWithTags != null)
            tagsList.addAll(intersectionWithTags)

        if (unionWithTags != null)
            tagsList.addAll(unionWithTags)

        if (selectedTags != null)
            tagsList.addAll(selectedTags)

        return cleanUpTags(tagsList).toTypedArray()
    }

    @JvmStatic
    fun cleanUpTags(tags: List<String>): ArrayList<String> {
        val cleaned = ArrayList<String>()
        for (i in tags.indices) {
            val sb = StringBuilder(tags[i])
            // Only one leading '#' or '$' is removed. Duplicates are kept, and an empty entry
            // passes through as empty.
            if (sb.isNotEmpty() && sb.indexOf("#") == 0 || sb.indexOf("$") == 0) {
                sb.deleteCharAt(0)
            }
            cleaned.add(sb.toString())
        }
        return cleaned
    }

}

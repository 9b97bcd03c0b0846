/*
 * Standalone extension helpers, most of which accept a null receiver, that turn text or numbers
 * into display strings, spans or extracted lists. Every Int, Long and String number overload
 * funnels into Double.addThousandsSeparators. Price and friend-count text build on that function,
 * so a negative or unparseable number gives null all the way up. No state is shared apart from the
 * log tag.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log

import androidx.annotation.ColorInt

import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

import java.io.UnsupportedEncodingException
import java.math.RoundingMode
import java.net.URLDecoder
import java.net.URLEncoder
import java.text.DecimalFormat

fun String?.copyToClipBoard(context: Context?, tag: String?): Boolean{
    // Returns false when the context is null, no clipboard service is found, or the text is null
    // or empty; otherwise it reports hasPrimaryClip after setting the clip.
    val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    return if (clipboard != null) {
        val val2ClipBoard = if (this?.isNotEmpty() == true) this else null

        if (val2ClipBoard!=null){
            clipboard.setPrimaryClip(ClipData.newPlainText(tag, val2ClipBoard))
            clipboard.hasPrimaryClip()
        } else {
            false
        }
    } else {
        false
    }
}

fun String?.decodeFromHTML(): String {
    // A null receiver decodes as empty text. The separator flags put a single line break, not a
    // blank line, after block quotes, divs, headings, lists, list items and paragraphs.
    return Html.fromHtml(this ?: "", Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
            Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
            Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
            Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
            Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH).toString()
}

/**
 * Unescapes only these five entities; "&amp;" and all others stay as they are.
 */
/**
 * The plain call form of [stripeHtmlTag]; a null text gives null.
 */
@JvmName("stripeHtmlTagOf")
fun stripeHtmlTag(text: String?): String? = text?.stripeHtmlTag()

fun String.stripeHtmlTag(): String {
    return this
        .replace("&lt;", "<")
        .replace("&gt;", ">")
        .replace("&quot;", "\"")
        .replace("&#39;", "'")
        .replace("&#92;", "\\")
}

fun String?.getFileExtension(): String? {
    // With no dot, lastIndexOf gives -1, so the whole string is returned; "a.tar.gz" gives "gz",
    // "name." gives "", and "dir.v2/file" gives "v2/file".
    return this?.substring(this.lastIndexOf('.') + 1, this.length)
}

/**
 * 取出文中所有網址
 */
fun String?.parseUrls(): List<String> {
    // A match runs until the next whitespace, so trailing punctuation such as ")" or "." stays in
    // the URL.
    val regex = "(https?://[^\\s]+)".toRegex()
    return this?.let {
        regex.findAll(it)
            .map { result -> result.value }
            .toList()
    }.orEmpty()
}

fun String?.isSameUserId(userId: String?): Boolean{
    // A null receiver or a null argument gives false; "AbC" matches "abc".
    return this?.equals(userId, ignoreCase = true) ?: false
}

/**
 * The plain call form of [isSameUserId], e.g. isSameUserId(member.userId, registerId).
 */
@JvmName("isSameUserIdOf")
fun isSameUserId(userId: String?, otherUserId: String?): Boolean = userId.isSameUserId(otherUserId)

/**
 * Masks the last characters of the nick name with asterisks.
 */
fun String?.maskNickName(): String{
    val userName = StringBuilder(this ?: "")

    // Lengths count UTF-16 chars; "" gives "*", "a" gives "a*", "ab" gives "a*", "abc" gives
    // "a**", "abcdef" gives "abc***".
    return when(userName.length){
        0 -> {
            "*"
        }
        1 -> {
            userName.append("*").toString()
        }
        2 -> {
            userName.replace(userName.length - 1, userName.length, "*").toString()
        }
        3 -> {
            userName.replace(userName.length - 2, userName.length, "**").toString()
        }
        else -> {
            userName.replace(userName.length - 3, userName.length, "***").toString()
        }
    }
}

fun Any?.prettyPrintingJsonFormat():String{
    // A new Gson is built on each call; a null receiver serializes as "null".
    return GsonBuilder().setPrettyPrinting().create().toJson(this)
}

fun String?.urlEncode(): String?{
    // Null or empty input gives null. Form encoding turns a space into "+".
    return if(this.isNullOrEmpty()){
        null
    }else{
        try {
            URLEncoder.encode(this ?: "", "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "urlEncode error : ${e.message}")
            null
        }
    }
}

fun String?.urlDecode(): String?{
    return if(this.isNullOrEmpty()){
        null
    }else{
        try {
            // A malformed percent sequence throws IllegalArgumentException, which is not caught
            // here and reaches the caller.
            URLDecoder.decode(this ?: "", "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, "urlDecode error : ${e.message}")
            null
        }
    }
}

fun Int?.addThousandsSeparators(): String?{
    return this?.toDouble()?.addThousandsSeparators()
}

fun String?.addThousandsSeparators(): String?{
    // Text that does not parse as a number gives null.
    return this?.toDoubleOrNull()?.addThousandsSeparators()
}

fun Long?.addThousandsSeparators(): String?{
    return this?.toDouble()?.addThousandsSeparators()
}

fun Double?.addThousandsSeparators() : String?{
    // The safe call makes the receiver non-null, so this resolves to the Double overload below and
    // does not recurse.
    return this?.addThousandsSeparators()
}

fun Double.addThousandsSeparators() : String? {
    return try {
        // A negative value makes check throw, which the catch turns into a logged null. The
        // pattern keeps up to two decimals with half-even rounding and the default locale's
        // symbols: 1234567.891 gives "1,234,567.89", 1000.5 gives "1,000.5", and 2.0 gives "2".
        check(this >= 0){"Negative value is unsupported"}
        DecimalFormat("#,###.##").format(this)
    } catch (t: Throwable) {
        Log.e(
            "TDS Double Extension", t.getStackTraceString()
        )
        null
    }
}

fun Int?.toPriceText(): String?{
    return this?.toDouble()?.toPriceText()
}

fun String?.toPriceText(): String?{
    return this?.toDoubleOrNull()?.toPriceText()
}

fun Double?.toPriceText() : String?{
    return this?.toPriceText()
}

fun Double.toPriceText() : String?{
    // 1234.5 gives "$1,234.5"; a negative value gives null.
    return addThousandsSeparators().let {
        if (it.isNullOrEmpty()){
            null
        } else{
            "$${it}"
        }
    }
}

fun Int?.toFriendCountText(): String?{
    return this?.run {
        // Below 10000 the count is only separated, so 9999 gives "9,999". From 10000 it is shown
        // in units of ten thousand through the tds_ten_thousand string.
        if (this >= 10000){
            val digit = this / 10000.0
            // 12345 gives digit 1.2345, which truncates to "1.2"; 10000 gives "1". Past 1000 units
            // the decimals are dropped, so 12345678 gives 1234.5678 and then "1,234".
            val decimal = if(digit >= 1000){
                Math.floor(digit.toDouble()).addThousandsSeparators()
            }else{
                DecimalFormat("#.#").apply {
                    roundingMode = RoundingMode.DOWN
                }.format(digit)
            }
            string(R.string.tds_ten_thousand, decimal)
        }else{
            addThousandsSeparators()
        }
    }
}

/**
 * Highlight the matched keyword in the String contents.
 * @return a SpannableString of the contents, with spans on the matches; without spans if the keyword is blank or not found.
 */
fun String?.highlightKeyword(keyword: String, @ColorInt color: Int = com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color(R.color.tds_text_search_highlight), isCaseSensitive: Boolean = false): SpannableString{
    return if(keyword.isBlank()){
        SpannableString(this ?: "")
    } else{
        val contents = this ?: ""
        val spannableString = SpannableString(contents)

        // The keyword is escaped, so regex symbols in it match literally.
        val pattern = if(isCaseSensitive){
            "(${Regex.escape(keyword)})".toRegex()
        } else{
            "(${Regex.escape(keyword)})".toRegex(RegexOption.IGNORE_CASE)
        }

        // Matches do not overlap: keyword "aa" in "aaa" colors only the first two chars. The span
        // end is exclusive, hence last + 1.
        pattern.findAll(spannableString).forEach {
            spannableString.setSpan(ForegroundColorSpan(color), it.range.first, it.range.last + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        spannableString
    }
}

private const val HASHTAG_REGEX_PATTERN =
    "#([^\\s'!\"#\$%&()*+,\\-./:;<=>?@\\[\\]^`{|}~\u3007\uff02\uff03\uff04\uff05\uff06\uff07\uff08\uff09\uff0a\uff0b\uff0c\uff0d\uff0f\uff1a\uff1b\uff1c\uff1d\uff1e\uff20\uff3b\uff3c\uff3d\uff3e\uff3f\uff40\uff5b\uff5c\uff5d\uff5e\uff5f\uff60\uff62\uff63\uff64\u3000\u3001\u3003\u3008\u3009\u300a\u300b\u300c\u300d\u300e\u300f\u3010\u3011\u3014\u3015\u3016\u3017\u3018\u3019\u301a\u301b\u301c\u301d\u301e\u301f\u3030\u303e\u303f\u2013\u2014\u2018\u2019\u201b\u201c\u201d\u201e\u201f\u2026\u2027\ufe4f\ufe51\ufe54\u00b7\uff01\uff1f\uff61\u3002\ufe42]+)"

/**
 * String extension that detects hashtag keywords. White space and most ASCII and full width
 * punctuations, but not the ASCII underscore, act as word boundary.
 */
fun String?.getHashtags(includeHashtag: Boolean = true): List<String> {
    val regex = HASHTAG_REGEX_PATTERN.toRegex()
    return this?.let {
        // Group 0 includes the leading "#" and group 1 is the text after it, so "#abc def" yields
        // "#abc" or "abc".
        regex.findAll(it)
            .mapNotNull { group -> group.groupValues.getOrNull(if (includeHashtag) 0 else 1) }
            .toList()
    }.orEmpty()
}

private const val TAG = "StringUtils"

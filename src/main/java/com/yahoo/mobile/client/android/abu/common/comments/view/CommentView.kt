/*
 * A frame layout that inflates a comment-count layout chosen by XML attributes, then shows either
 * a shortened count or a fallback label. The constructor reads the styled attributes once and
 * stores the icon view, the count view, the default text and the postfix. setDefaultString and
 * setTintColor change that state later. setup(count) is the only method that writes the text, so a
 * new default string appears only after the next setup call.
 */
package com.yahoo.mobile.client.android.abu.common.comments.view

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources

import com.yahoo.mobile.client.android.abu.common.R
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils

class CommentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    companion object {
        const val TAG = "CommentView"
    }

    private var commentCount: TextView? = null
    private var commentIcon: ImageView? = null
    private var forceDark: Boolean = false
    private var countPostfix: String? = null

    private var defaultStr: String? = null
    private var commentId: String? = null

    init {
        inflateView(attrs, defStyle)
    }

    private fun inflateView(attrs: AttributeSet? = null, defStyle: Int) {
        // Values come from attrs first, then from the defStyle theme attribute. The array is
        // recycled right after applyAttrs returns, so every attribute must be read inside
        // applyAttrs.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CommentView, defStyle, 0)
        applyAttrs(a)
        a.recycle()
    }

    private fun applyAttrs(a: TypedArray) {
        forceDark = a.getBoolean(R.styleable.CommentView_commentForceDark, false)
        val layoutId = a.getResourceId(R.styleable.CommentView_layout, 0)
        // A zero id means no custom layout was given. A custom layout needs views with the ids
        // comment_icon and comment_count; otherwise the matching fields stay null and the later
        // calls skip them.
        if (layoutId == 0) {
            LayoutInflater.from(context).inflate(when (forceDark) {
                true -> R.layout.common_comment_view_dark
                else -> R.layout.common_comment_view }, this, true)
        } else {
            LayoutInflater.from(context).inflate(layoutId, this, true)
        }

        // The also block runs even when the view is missing, so the field is set to null in that
        // case.
        findViewById<ImageView>(R.id.comment_icon)?.apply {
            setImageResource(a.getResourceId(R.styleable.CommentView_commentDrawable, R.drawable.common_ic_comment))
        }.also { this.commentIcon = it }

        findViewById<TextView>(R.id.comment_count)?.apply {
            // The attribute holds a dimension resource id. It is resolved to pixels and set in
            // pixel units, so it is not scaled a second time.
            val sizeRes = a.getResourceId(R.styleable.CommentView_commentTextSize, R.dimen.common_yahoo_font_small)
            setTextSize(COMPLEX_UNIT_PX, resources.getDimensionPixelSize(sizeRes).toFloat())
        }.also { this.commentCount = it }
        // The default text and the postfix are read only when a count view exists.
        commentCount?.apply {
            defaultStr = a.getString(R.styleable.CommentView_defaultText)
            countPostfix = a.getString(R.styleable.CommentView_countPostfix)
        }
        setColorStateList(a.getColorStateList(R.styleable.CommentView_commentColor))
    }

    private fun setColorStateList(colorStateList: ColorStateList?) {
        // Without a colour attribute or tint, the layout keeps its own colours.
        if (colorStateList == null) return

        commentIcon?.apply {
            // SRC_ATOP paints the tint only where the icon itself has opaque pixels.
            imageTintList = colorStateList
            imageTintMode = PorterDuff.Mode.SRC_ATOP}

        commentCount?.apply {
            setTextColor(colorStateList)
        }
    }

    fun setDefaultString(defaultStr: String?) {
        // This takes effect on the next setup call; the text already shown is not refreshed.
        this.defaultStr = defaultStr
    }

    fun setTintColor(@ColorRes resId: Int) {
        val tintList = AppCompatResources.getColorStateList(context, resId)
        setColorStateList(tintList)
    }

    fun setup(count: Int) {
        commentCount?.apply {
            text = when {
                // Counts of zero or below fall through to the default string, or to the built-in
                // short label when no default is set.
                count > 0 -> {
                    val result = StringFormatUtils.shortenNumberString(context, count)
                    // A space separates the number from the postfix; a null or empty postfix
                    // leaves the shortened number on its own.
                    if (TextUtils.isEmpty(countPostfix)) result else "$result $countPostfix"
                }
                else -> defaultStr ?: context.getString(R.string.common_comment_default_short)
            }
        }
    }
}

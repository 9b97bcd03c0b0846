/*
 * Shows the follow count of the bound item in a TextView inflated from a layout. The text style
 * comes from the followCountTextAppearance attribute, falling back to a default style. Each item
 * update passes its count to setCount, which formats it.
 */
package com.valsatec.android.podcast.follow.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat
import com.valsatec.android.podcast.follow.R
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.utils.formatFollowingCount

class FollowCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FollowItemAwareView(
    context,
    attrs,
    defStyleAttr,
    defStyleRes
) {
    private lateinit var countView: TextView
    val textView: TextView get() = countView

    /**
     * Fixed at construction, then applied again in onFinishInflate.
     */
    @StyleRes
    private val textAppearance: Int

    init {
        // The layout is attached before attributes are read, and countView is looked up once the
        // attributes are known.
        View.inflate(context, R.layout.pct_follow_follow_count, this)
        // Resolved against the theme using the default style attribute and resource, so a value
        // set there is used even when the XML sets none.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.FollowCountView, defStyleAttr, defStyleRes)
        textAppearance = array.getResourceId(
            R.styleable.FollowCountView_followCountTextAppearance,
            R.style.PCTTheme_Follow_FollowCount
        )
        array.recycle()
        countView = findViewById(R.id.pct_follow_count)
        TextViewCompat.setTextAppearance(countView, textAppearance)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        countView = findViewById(R.id.pct_follow_count)
        TextViewCompat.setTextAppearance(countView, textAppearance)
    }

    /**
     * A null item leaves the text that is already shown.
     */
    override fun onFollowItemChanged(item: FollowDbItem?) {
        item?.also {
            setCount(it.count)
        }
    }

    override fun onGetItemError(item: FollowUiHelper.Item, e: Throwable) {
    }

    /**
     * A negative count clears the text, so -1 gives an empty view. Zero and above are formatted
     * and put into the count format string.
     */
    fun setCount(count: Int) {
        if (count < 0) {
            countView.text = ""
        } else {
            val formatted = formatFollowingCount(context, count)
            countView.text = context.getString(R.string.pct_follow_count_format, formatted)
        }
    }
}

/*
 * Displays the follow count of the item this FollowItemAwareView is bound to, formatted by
 * formatFollowingCount. The layout is inflated in init and the text view is found in
 * onFinishInflate. Each item change then passes its count through setCount, while errors loading
 * the item leave the current text as it is.
 */
package com.yahoo.mobile.client.android.oldpilot.entity

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.utils.formatFollowingCount
import com.valsatec.android.podcast.follow.view.FollowItemAwareView
import com.valsatec.android.podcast.follow.view.FollowUiHelper
import com.yahoo.mobile.client.android.oldpilot.R

class EntityFollowCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0
) : FollowItemAwareView(context, attrs, defStyleAttr, defStyleRes) {

    init {
        View.inflate(context, R.layout.entity_view_info_count, this)
    }

    /**
     * This is assigned only in onFinishInflate, so setCount must not be called before then.
     */
    private lateinit var countView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()

        countView = findViewById(R.id.entity_view_info_count)
    }

    override fun onFollowItemChanged(item: FollowDbItem?) {
        // A null item or a null count leaves the last displayed count in place.
        item?.count?.let { setCount(it) }
    }

    override fun onGetItemError(item: FollowUiHelper.Item, e: Throwable) {
        // no-op
    }

    fun setCount(count: Int) {
        // Example: -1 blanks the text, while 0 is still formatted and shown.
        if (count < 0) {
            countView.text = ""
            // invalid or not set, clear it
        } else {
            countView.text = formatFollowingCount(context, count)
        }
    }
}

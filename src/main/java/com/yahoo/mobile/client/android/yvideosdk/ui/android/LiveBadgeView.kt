package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.RequiresApi
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import com.yahoo.mobile.client.android.yvideosdk.R
import com.yahoo.mobile.client.android.yvideosdk.network.source.DataSource

/** Live badge view. Contains "Live" or "<number> Viewers" based on isLive. */

open class LiveBadgeView : LinearLayout, DataSource.DataSourceListener<Long?> {
    private lateinit var liveBadge: TextView
    private lateinit var viewsBadge: TextView
    private var dataSource: DataSource<Long?>? = null
    private var isLive: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    @RequiresApi(21)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int, @StyleRes defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    fun init() {
        orientation = HORIZONTAL

        liveBadge = LayoutInflater.from(context).inflate(R.layout.yahoo_videosdk_live_badge, this, false) as TextView
        viewsBadge = LayoutInflater.from(context).inflate(R.layout.yahoo_videosdk_view_count_badge, this, false) as TextView
        liveBadge.visibility = VISIBLE
        viewsBadge.visibility = GONE

        addView(liveBadge)
        addView(viewsBadge)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        dataSource?.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        dataSource?.unregister(this)
    }

    /**
     * In live mode the count is passed through even when null, since it goes straight to the
     * format string. Otherwise a null count leaves the earlier text as it is but still shows the
     * badge.
     */
    override fun onNext(aLong: Long?) {
        if (isLive) {
            viewsBadge.text = resources.getString(R.string.yahoo_videosdk_live_concurrent_viewers, aLong)
        } else {
            aLong?.let {
                // The count is narrowed to Int to choose the plural form; values beyond the Int
                // range wrap around.
                viewsBadge.text = resources.getQuantityString(R.plurals.yahoo_videosdk_total_watch_count, it.toInt(), it)
            }
        }
        viewsBadge.visibility = VISIBLE
    }

    override fun onError(e: Exception) {
        viewsBadge.visibility = GONE
    }

    /**
     * Set the data source for updating this view. This can be null to disable the updater.
     * @param isLive Whether the content is live; shows the live badge and selects the concurrent viewers text
     * instead of the total watch count
     * @param dataSource DataSource for the view
     */
    fun setDataSource(isLive: Boolean, dataSource: DataSource<Long?>?) {
        this.isLive = isLive
        liveBadge.visibility = if (isLive) VISIBLE else GONE
        // The count stays hidden until the new source delivers a value.
        viewsBadge.visibility = GONE
        // The old source is unregistered first, so this view never listens to two sources at once.
        this.dataSource?.unregister(this)
        this.dataSource = dataSource
        // A source set while the view is detached is registered later in onAttachedToWindow, which
        // keeps each register matched with an unregister on detach.
        if (dataSource != null && ViewCompat.isAttachedToWindow(this)) {
            dataSource.register(this)
        }
    }

    /**
     * Sets whether this view shows the live badge, without a data source for the view count.
     */
    fun setLive(isLive: Boolean) {
        setDataSource(isLive, null)
    }
}

/*
 * setBreakingNewsItems resets the flipper to the first headline and calls restartFlipping, which
 * posts flipRunnable only while attached and with two or more headlines. Each run flips, updates
 * the label and posts itself again, so a single loop runs until detach or a new list removes it.
 * The label lives outside the flipper, so it is set again after every change of the shown child.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

/**
 * Breaking news bar: shows one headline at a time with its label and flips to the next headline
 * every [FLIP_INTERVAL_MS] while attached. A tap reports the shown headline and its index.
 */
class BreakingNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val flipper: AdapterViewFlipper
    private val labelTv: TextView
    private val itemsAdapter = ItemsAdapter()

    private var items: List<StreamAdapterItem.BreakingNews.Item> = emptyList()
    private var onBreakingNewsClicked: ((StreamAdapterItem.BreakingNews.Item, Int) -> Unit)? = null

    /**
     * The runnable stops itself: once the list has one headline or none it does not post again.
     */
    private val flipRunnable = object : Runnable {
        override fun run() {
            if (items.size > 1) {
                flipper.showNext()
                updateLabel()
                postDelayed(this, FLIP_INTERVAL_MS)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_newsland_breaking_news, this, true)
        flipper = findViewById(R.id.breaking_news_flipper)
        labelTv = findViewById(R.id.breaking_news_item_label)
        flipper.adapter = itemsAdapter
    }

    fun setOnBreakingNewsClicked(listener: (StreamAdapterItem.BreakingNews.Item, Int) -> Unit) {
        onBreakingNewsClicked = listener
    }

    /**
     * Replaces the headlines and starts again from the first one.
     */
    fun setBreakingNewsItems(items: List<StreamAdapterItem.BreakingNews.Item>) {
        this.items = items
        itemsAdapter.notifyDataSetChanged()
        // Returning to child 0 keeps the label, read from displayedChild, in step with the new
        // list.
        flipper.displayedChild = 0
        updateLabel()
        restartFlipping()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        restartFlipping()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(flipRunnable)
        super.onDetachedFromWindow()
    }

    private fun restartFlipping() {
        // Removing first keeps repeated calls from stacking two loops, which would flip twice per
        // interval.
        removeCallbacks(flipRunnable)
        if (isAttachedToWindow && items.size > 1) {
            postDelayed(flipRunnable, FLIP_INTERVAL_MS)
        }
    }

    private fun updateLabel() {
        // With an empty list getOrNull gives null, which clears the label instead of throwing.
        labelTv.text = items.getOrNull(flipper.displayedChild)?.label
    }

    private inner class ItemsAdapter : BaseAdapter() {
        override fun getCount(): Int = items.size

        override fun getItem(position: Int): StreamAdapterItem.BreakingNews.Item = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled TextView is reused; otherwise the item layout is inflated, and its root
            // must be a TextView.
            val view = convertView as? TextView ?: LayoutInflater.from(parent.context)
                .inflate(R.layout.view_newsland_breaking_news_item, parent, false) as TextView
            val item = getItem(position)
            view.text = item.title
            // The listener is set again on each getView, so a reused view reports its current
            // headline and position, not an old one.
            view.setOnClickListener { onBreakingNewsClicked?.invoke(item, position) }
            return view
        }
    }

    companion object {
        private const val FLIP_INTERVAL_MS = 3000L
    }
}

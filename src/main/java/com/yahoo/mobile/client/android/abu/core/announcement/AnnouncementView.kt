/*
 * Shows announcements in a card that rotates them vertically. bind stores the list, then either
 * hides the card when the list is empty or hands the list to setFlipper. setFlipper creates the
 * inner adapter once and afterwards only swaps its data, then sets up the slide animations and
 * automatic flipping. The adapter renders each entry's title and attaches the registered click
 * callback only to entries that have a link or deep link, reporting the entry's position.
 */
package com.yahoo.mobile.client.android.abu.core.announcement

import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.yahoo.mobile.client.android.abu.core.R

import kotlin.jvm.JvmOverloads

class AnnouncementView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0): CardView(context, attrs, defStyleAttr) {

    /**
     * Receives the adapter position of a tapped announcement that has a link or deep link.
     */
    interface ClickCallback {
        fun onClick(position: Int)
    }


    companion object {
        private const val FLIPPING_ANIMATION_DURATION_MILLI: Long = 500L
        private const val FLIPPING_INTERVAL_MILLI: Int = 5_000
        private const val TAG: String = "AnnouncementView"
    }

    private var announcementList: List<AnnouncementViewModel>? = null
    /**
     * Reflects only the most recent bind call.
     */
    private var hasAnnouncements: Boolean = false

    private val icon : ImageView
    private val flipper : AdapterViewFlipper
    private var adapter: FlipperAdapter? = null
    /**
     * This is read when an entry is tapped, not when its view is built, so a callback set after
     * bind still takes effect.
     */
    private var clickCallback: ClickCallback? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_announcement, this)
        icon = findViewById(R.id.announce_icon)
        flipper = findViewById(R.id.content_flipper)

        setRadius(resources.getDimensionPixelSize(R.dimen.core_announcement_card_radius).toFloat())
        setCardElevation(resources.getDimensionPixelSize(R.dimen.core_announcement_card_elevation).toFloat())
    }

    private fun setFlipper(modelList: List<AnnouncementViewModel>) {
        if (adapter == null) {
            adapter = FlipperAdapter(modelList)
            flipper.adapter = adapter
        } else {
            adapter!!.updateData(modelList)
        }
        // Before the first layout measuredHeight is 0, so the card height dimension is used
        // instead. The slide distance is one full row, so the new entry rises from below while the
        // old one leaves above.
        val viewHeight = if (measuredHeight > 0) measuredHeight else context.resources.getDimensionPixelSize(R.dimen.core_announcement_height)
        flipper.setInAnimation(ObjectAnimator.ofFloat(null, "translationY", viewHeight.toFloat(), 0.0f).setDuration(FLIPPING_ANIMATION_DURATION_MILLI))
        flipper.setOutAnimation(ObjectAnimator.ofFloat(null, "translationY", 0.0f, -viewHeight.toFloat()).setDuration(FLIPPING_ANIMATION_DURATION_MILLI))

        // Every 5 seconds the next entry slides in, and each move takes 500 ms.
        flipper.flipInterval = FLIPPING_INTERVAL_MILLI
        flipper.isAutoStart = true
        flipper.startFlipping()
    }

    fun bind(announcements: List<AnnouncementViewModel>) {
        announcementList = announcements
        if (announcements.isEmpty()) {
            // An empty list hides the card and leaves any earlier adapter untouched.
            visibility = View.GONE
            hasAnnouncements = false
        } else {
            setFlipper(announcements)
            hasAnnouncements = true
        }
    }

    fun hasAnnouncements(): Boolean {
        return hasAnnouncements
    }

    fun setClickingCallback(callback: ClickCallback?) {
        this.clickCallback = callback
    }

    inner class FlipperAdapter(private var models: List<AnnouncementViewModel>) : BaseAdapter() {
        override fun getCount(): Int = models.size
        override fun getItem(position: Int): AnnouncementViewModel = models[position]
        override fun getItemId(position: Int): Long = System.identityHashCode(models[position]).toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val viewModel = models[position]
            val title = viewModel.title
            val link = viewModel.link
            val deeplink = viewModel.deeplink
            Log.d(TAG, "bind model - title: $title, link: $link, deeplink: $deeplink")

            // The recycled row is reused when one is given, so each branch below must reset the
            // listener and indicator it touches.
            val flipperView = convertView ?: View.inflate(context, R.layout.view_announcement_content, null)
            val titleView = flipperView.findViewById<TextView>(R.id.announce_title)
            val linkIndicator = flipperView.findViewById<ImageView>(R.id.link_indicator)

            titleView.text = viewModel.title
            // Either a deep link or a web link is enough to make the entry tappable.
            if (TextUtils.isEmpty(viewModel.deeplink) && TextUtils.isEmpty(viewModel.link)) {
                flipperView.setOnClickListener(null)
                linkIndicator.visibility = View.GONE
            } else {
                flipperView.setOnClickListener { clickCallback?.onClick(position) }
                linkIndicator.visibility = View.VISIBLE
            }

            return flipperView
        }

        /**
         * Replaces the list and refreshes the flipper; the view keeps this same adapter instance
         * across binds.
         */
        fun updateData(newModels: List<AnnouncementViewModel>) {
            this.models = newModels
            notifyDataSetChanged()
        }

    }
}

/*
 * Shows announcements in a ViewPager2 carousel that advances by itself, with the neighbouring
 * pages peeking in at the edges and clicks passed on to an EventListener. The first and last
 * adapter items are copies used as boundary items. When paging stops on either one, the page
 * callback jumps without animation to the matching inner page, which makes the loop endless.
 * Auto-advance runs as a coroutine in the lifecycle scope of the view tree. It starts on attach,
 * on page selection, on idle and on setData, and it is cancelled on detach and whenever scrolling
 * begins.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.adapter.BizConnectAnnouncementPagerAdapter
import com.yahoo.mobile.client.android.tripledots.databinding.TdsViewBizConnectAnnoucementBinding
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectAnnouncementImageViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.BizConnectAnnouncementViewHolder
import com.yahoo.mobile.client.android.tripledots.model.BizConnectAnnouncement
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class BizConnectAnnouncementView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: TdsViewBizConnectAnnoucementBinding
    private val announcementAdapter = BizConnectAnnouncementPagerAdapter()

    /**
     * Held only while attached. While it is null, startSliding launches nothing, so sliding waits
     * for onAttachedToWindow.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    /**
     * Every startSliding cancels this job before replacing it, so no more than one advance loop
     * runs at a time.
     */
    private var slidingJob: Job? = null

    private var listener: EventListener? = null
    private val onItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            // Click events whose data is not an announcement are ignored.
            val announcement = event.data as? BizConnectAnnouncement ?: return
            listener?.onItemClicked(announcement)
        }
    }

    init {
        val inflater = LayoutInflater.from(context)
        binding = TdsViewBizConnectAnnoucementBinding.inflate(inflater, this)

        binding.tdsBizConnectAnnouncementViewPager.apply {
            this.registerOnPageChangeCallback(
                createOnPageChangeCallback()
            )
            this.adapter = announcementAdapter
            // Keeps two pages on each side bound, so the padded neighbours are laid out before
            // they scroll in.
            this.offscreenPageLimit = 2

            // all children views drawn offscreen
            this.clipToPadding = false
            this.clipChildren = false
            // 12dp of horizontal padding, with clipping turned off, lets the previous and next
            // pages show at the edges. The transformer below adds an 8dp gap between pages.
            getDpInt(12).let { pl ->
                this.setPadding(pl, 0, pl, 0)
            }
            this.setPageTransformer(MarginPageTransformer(getDpInt(8)))
        }

        announcementAdapter.eventHub {
            setOnClickListener(BizConnectAnnouncementViewHolder::class.java, onItemClicked)
            setOnClickListener(BizConnectAnnouncementImageViewHolder::class.java, onItemClicked)
        }
    }

    private fun createOnPageChangeCallback(): ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // Each selection restarts the timer, so every page stays for a full interval before
            // the next advance.
            override fun onPageSelected(position: Int) {
                startSliding()
            }

            override fun onPageScrollStateChanged(state: Int) {
                val viewPager = binding.tdsBizConnectAnnouncementViewPager
                val contentCount = announcementAdapter.itemCount
                // Any state other than idle (dragging or settling) cancels auto-advance, so it
                // does not fight the user or an animation in progress.
                when (state) {
                    // to allow seamless scrolling, the first item and last item are same.
                    // hence we intentionally skip the boundary items.
                    ViewPager2.SCROLL_STATE_IDLE -> when (viewPager.currentItem) {
                        // Example with an adapter count of 5, where positions 0 and 4 are the
                        // boundary copies: stopping on 0 jumps to 3, and stopping on 4 jumps to 1.
                        0 -> viewPager.setCurrentItem(contentCount - 2, false)
                        contentCount - 1 -> viewPager.setCurrentItem(1, false)
                        else -> startSliding()
                    }
                    else -> stopSliding()
                }
            }
        }

    private fun startSliding() {
        stopSliding()
        val viewPager = binding.tdsBizConnectAnnouncementViewPager
        // A single item has nothing to slide to. Without a lifecycle owner, the safe calls leave
        // slidingJob null.
        if (announcementAdapter.itemCount > 1) {
            // launchWhenResumed suspends the loop while the owner is below RESUMED, so sliding
            // pauses when the screen is not in front.
            slidingJob = lifecycleOwner?.lifecycleScope?.launchWhenResumed {
                while (true) {
                    delay(SLIDE_INTERVAL)
                    // The count is read again on every tick because setData may have changed it.
                    // (current + 1) % count wraps the last position back to 0.
                    val dataSize = announcementAdapter.itemCount
                    if (dataSize > 0) {
                        viewPager.setCurrentItem((viewPager.currentItem + 1) % dataSize, true)
                    }
                }
            }
        }
    }

    private fun stopSliding() {
        slidingJob?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Looked up on every attach and cleared on detach, so the view holds no owner while it is
        // detached.
        lifecycleOwner = findViewTreeLifecycleOwner()
        startSliding()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopSliding()
        lifecycleOwner = null
    }

    fun setData(items: List<BizConnectAnnouncement>) {
        announcementAdapter.setData(items)
        val viewPager = binding.tdsBizConnectAnnouncementViewPager
        // With zero or one item the carousel stays still.
        if (items.size > 1) {
            // start on the second page, the first one is a boundary item
            viewPager.setCurrentItem(1, false)
            startSliding()
        } else {
            stopSliding()
        }
    }

    fun setEventListener(listener: EventListener) {
        this.listener = listener
    }

    interface EventListener {
        fun onItemClicked(data: BizConnectAnnouncement)
    }

    companion object {
        private const val SLIDE_INTERVAL: Long = 3000L // 3 sec
    }
}

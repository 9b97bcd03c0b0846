/*
 * Shows a RecyclerView row with a paging carousel of banners, a blurred theme image behind it that
 * cross-fades in when an ad banner comes into view, and an optional ad card. bindTo fills the
 * adapter and positions the pager, and the page-change callback does the rest. When the pager goes
 * idle, the callback jumps from an edge duplicate to its real page or restarts auto-advance. While
 * the user drags, it starts the theme fades. The auto-advance coroutine moves only one page per
 * launch, so it keeps running only because each idle state or page selection relaunches it, and
 * any drag cancels it. clear must be called when the row is released, to stop the job and
 * unregister the callback.
 */
package com.yahoo.mobile.client.android.tripledots.holder

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader
import com.yahoo.mobile.client.android.tripledots.adapter.DiscoverNtkBannerPagerAdapter
import com.yahoo.mobile.client.android.tripledots.config.DiscoverFragmentConfig
import com.yahoo.mobile.client.android.tripledots.databinding.TdsDiscoverNtkBannerPagerBinding
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBanner
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import com.yahoo.mobile.client.android.tripledots.utils.FeatureHintManager
import com.yahoo.mobile.client.android.tripledots.utils.TDSFeatureHintType
import com.yahoo.mobile.client.android.tripledots.utils.loadImage
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * The holder inflates its own layout from the parent. config is used only to build the pager
 * adapter.
 */
class DiscoverNtkBannerPagerViewHolder(
    parent: ViewGroup,
    config: DiscoverFragmentConfig
) : RecyclerView.ViewHolder(
    parent.inflateItemView(R.layout.tds_discover_ntk_banner_pager)
) {
    /**
     * Holds the single pending auto-advance. startCarousel cancels the previous job before
     * launching a new one, so this holder never has two advances waiting.
     */
    private var carouselJob: Job? = null
    private var bannerClickListener: OnNtkBannerClickListener? = null
    /**
     * Set when a hint is requested during a fake drag. The next onPageSelected consumes it and
     * shows the hint on the new page instead of restarting the carousel.
     */
    private var showAddFriendFeatureHint = false

    /**
     * Cross-fade from white to the blurred theme bitmap, rebuilt on each successful theme load. It
     * is null after a failed load, and the fade calls then do nothing.
     */
    internal var transitionDrawable: TransitionDrawable? = null
    internal val binding: TdsDiscoverNtkBannerPagerBinding
    internal val pagerAdapter: DiscoverNtkBannerPagerAdapter

    interface OnNtkBannerClickListener {
        fun onBannerClicked(banner: ExploreNtkBanner, position: Int, action: String)
        fun onAddFriendClicked(entityId: String, banner: ExploreNtkBanner, position: Int)
        fun onAdClicked(banner: ExploreNtkBanner?, url: String?)
    }

    /**
     * Both hint events remove the hint and resume the auto-advance that showAddFriendFeatureHint
     * stopped.
     */
    private val featureHintListener: FeatureHintManager.FeatureHintEventListener by lazy {
        object : FeatureHintManager.FeatureHintEventListener {
            override fun onFeatureHintClick(type: TDSFeatureHintType) {
                FeatureHintManager.remove(type)
                startCarousel()
            }

            override fun onFeatureHintRemoved(type: TDSFeatureHintType) {
                FeatureHintManager.remove(type)
                startCarousel()
            }
        }
    }

    /**
     * Per-holder swipe state: the last ad image loaded into the theme view, the previous offset
     * used to tell direction, and whether a fade has already started during this page change.
     */
    private val onPageChanged = object : ViewPager2.OnPageChangeCallback() {
        private var adImageUrl: String? = null
        private var prevPositionOffset = 0f
        private var isInTransition = false

        // Dragging and settling both stop auto-advance. At idle, an edge duplicate is swapped for
        // its real page without animation; for example, with 5 items, idle at 0 jumps to 3 and
        // idle at 4 jumps to 1.
        override fun onPageScrollStateChanged(state: Int) {
            binding.tdsDiscoverNtkBannerViewpager.adapter?.run {
                val itemCount = itemCount
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        binding.tdsDiscoverNtkBannerViewpager.apply {
                            when (currentItem) {
                                // roll back to last duplicate item when it is about to overflow at first item
                                0 -> setCurrentItem(itemCount - 2, false)

                                // forward to second duplicate item when it is about to overflow at last item
                                itemCount - 1 -> setCurrentItem(1, false)

                                // restart carousel always when in idle
                                else -> startCarousel()
                            }
                        }
                    }
                    else -> {
                        stopCarousel()
                    }
                }
            }
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // A growing offset means the drag is heading toward position + 1. Resting exactly on a
            // page resets the previous offset to 0, so the first nonzero offset of the next drag
            // counts as forward.
            val currentPosition = position
            // check scrolling direction
            val isSwipeLeft = positionOffset > prevPositionOffset
            prevPositionOffset = positionOffset
            if (positionOffset == 0f) {
                return
            }

            // At most one fade runs per page change. The fade methods set the flag and
            // onPageSelected clears it.
            if (!isInTransition) {
                bannerTransition(currentPosition, positionOffset, isSwipeLeft)
            }

        }

        override fun onPageSelected(position: Int) {
            isInTransition = false
            // The mask is shown only when the settled page is an ad.
            binding.tdsIvDiscoverNtkThemeMask.isVisible =
                pagerAdapter.currentList.getOrNull(position)?.isAd() == true

            // A pending add-friend hint takes priority over restarting the carousel, so the hint
            // is not scrolled away.
            if (showAddFriendFeatureHint) {
                pagerAdapter.showAddFriendFeatureHint(position)
                showAddFriendFeatureHint = false
            } else {
                startCarousel()
            }
        }

        // Fades begin only near the end of a drag. Going forward past 0.66, the next item decides;
        // going backward below 0.34, the left item at position decides. For example, position 2 at
        // offset 0.7 while growing looks at item 3. An ad fades the theme image in, and it is
        // reloaded first only if its URL differs from the last one loaded. A non-ad reverses the
        // fade.
        private fun bannerTransition(
            position: Int,
            positionOffset: Float,
            isSwipeLeft: Boolean
        ) {
            val currentData = pagerAdapter.currentList.getOrNull(position) ?: return
            if (isSwipeLeft && positionOffset > 0.66) {
                // The index past the last item wraps to 0.
                val nextPosition = (position + 1).let {
                    if (it >= pagerAdapter.itemCount) {
                        0
                    } else {
                        it
                    }
                }
                val nextData = pagerAdapter.currentList.getOrNull(nextPosition) ?: return
                if (nextData.isAd()) {
                    if (nextData.image != adImageUrl) {
                        adImageUrl = nextData.image
                        updateThemeImage(nextData.image.orEmpty()) { fadeInTransition() }
                    } else {
                        fadeInTransition()
                    }
                } else {
                    fadeOutTransition()
                }
            } else if (!isSwipeLeft && positionOffset < 0.34) {
                if (currentData.isAd()) {
                    if (currentData.image != adImageUrl) {
                        adImageUrl = currentData.image
                        updateThemeImage(currentData.image.orEmpty()) { fadeInTransition() }
                    } else {
                        fadeInTransition()
                    }
                } else {
                    fadeOutTransition()
                }
            }
        }

        private fun fadeInTransition() {
            isInTransition = true
            // Runs the fade from the white layer to the image.
            transitionDrawable?.startTransition(TRANSITION_DURATION)
        }

        private fun fadeOutTransition() {
            isInTransition = true
            // Runs the fade back toward the white layer.
            transitionDrawable?.reverseTransition(TRANSITION_DURATION)
        }
    }

    init {
        binding = TdsDiscoverNtkBannerPagerBinding.bind(itemView)
        pagerAdapter = DiscoverNtkBannerPagerAdapter(config)

        binding.tdsDiscoverNtkBannerViewpager.apply {
            registerOnPageChangeCallback(onPageChanged)
            adapter = pagerAdapter
            // Keeping two pages on each side laid out, plus 12dp side padding with clipping off,
            // lets the neighbouring banners peek in at both edges, with an 8dp margin between
            // pages.
            offscreenPageLimit = 2
            clipToPadding = false
            clipChildren = false

            getDpInt(12).run {
                setPadding(this, 0, this, 0)
            }

            setPageTransformer(MarginPageTransformer(getDpInt(8)))
        }
        // The adapter reports hint clicks and removals here so the carousel can resume.
        pagerAdapter.setFeatureHintEventListener(featureHintListener)

        binding.tdsVgDiscoverNtkAdCard.setOnClickListener {
            // Finds the pager banner whose alias matches the ad. If none matches, the listener
            // gets a null banner along with the ad URL.
            val cardItemData = getConfiguration().data as? DiscoverItem.NtkBanner ?: return@setOnClickListener
            val cardData = cardItemData.ad ?: return@setOnClickListener
            val ntkBannerData = pagerAdapter.currentList.find {
                it.alias == cardData.alias
            }

            bannerClickListener?.onAdClicked(ntkBannerData, cardData.url)
        }
    }

    /**
     * Auto-advance needs at least two pages, and a pager with no adapter counts as disabled.
     */
    private fun isCarouselEnabled(): Boolean {
        return binding.tdsDiscoverNtkBannerViewpager.adapter?.itemCount?.let {
            it >= 2
        } ?: false
    }

    private fun runNtkBannerCarousel() {
        binding.tdsDiscoverNtkBannerViewpager.apply {
            adapter?.run {
                // Animates one page forward, and the modulo wraps the last index to 0; for
                // example, 4 of 5 goes to 0.
                setCurrentItem((currentItem + 1) % itemCount, true)
            }
        }
    }

    /**
     * Loads the image blurred (radius 20, sampling 6) into the theme view. On failure, the view is
     * hidden and the drawable dropped. On success, the loaded drawable is wrapped in a cross-fade
     * that starts from white, then onImageLoaded runs, so its fade acts on the new drawable.
     */
    internal fun updateThemeImage(imageUrl: String, onImageLoaded: () -> Unit) {
        binding.tdsIvDiscoverNtkThemeImage.loadImage(
            imageUrl,
            listener = object : TDSImageLoader.StatusListener {

                override fun onLoadStarted() {
                }

                override fun onLoadFailed(e: Throwable?) {
                    binding.tdsIvDiscoverNtkThemeImage.isVisible = false
                    transitionDrawable = null
                }

                override fun onLoadComplete(iv: ImageView, bitmap: Bitmap) {
                    transitionDrawable = TransitionDrawable(
                        arrayOf(ColorDrawable(Color.WHITE), iv.drawable)
                    ).apply {
                        isCrossFadeEnabled = true
                    }
                    binding.tdsIvDiscoverNtkThemeImage.apply {
                        isVisible = true
                        setImageDrawable(
                            transitionDrawable
                        )
                    }
                    onImageLoaded()
                }
            },
            config = TDSImageLoader.Config(blurRadius = 20, blurSampling = 6)
        )
    }

    fun bindTo(item: DiscoverItem.NtkBanner) {
        // With one banner, the pager stays at index 0.
        pagerAdapter.setData(item.banners)
        if (item.banners.size > 1) {
            // index 0 is a duplicate of the last banner, so start at 1
            binding.tdsDiscoverNtkBannerViewpager.setCurrentItem(1, false)
        }

        // The mask is hidden on each bind and shown again only after an ad's theme image loads.
        binding.tdsIvDiscoverNtkThemeMask.isVisible = false

        val ad = item.ad
        val adImage = ad?.image

        val isAdCardVisible = !adImage.isNullOrEmpty()

        binding.tdsVgDiscoverNtkAdCard.isVisible = isAdCardVisible
        if (isAdCardVisible) {
            binding.tdsIvDiscoverNtkAdImage.loadImage(adImage)

            val curDataList = pagerAdapter.currentList
            val curData = curDataList.getOrNull(binding.tdsDiscoverNtkBannerViewpager.currentItem)
            // The theme image is set at bind time only when the ad card is shown and the starting
            // page is an ad. A zero-length transition shows the image at once.
            if (curData?.isAd() == true) {
                updateThemeImage(curData.image.orEmpty()) {
                    binding.tdsIvDiscoverNtkThemeMask.isVisible = true
                    transitionDrawable?.startTransition(0)
                }
            }
        }
    }

    /**
     * The page callback is registered only in init, so after this call the pager no longer wraps
     * at its edges or fades the theme.
     */
    fun clear() {
        stopCarousel()
        setOnBannerClickListener(null)
        binding.tdsDiscoverNtkBannerViewpager.unregisterOnPageChangeCallback(onPageChanged)
    }

    fun setOnBannerClickListener(listener: OnNtkBannerClickListener?) {
        bannerClickListener = listener
        // Passes the listener to the adapter too, so banner and add-friend clicks reach the same
        // listener.
        pagerAdapter.setOnBannerClickListener(bannerClickListener)
    }

    fun showAddFriendFeatureHint() {
        // Auto-advance is stopped first so the hint stays on screen. During a fake drag, the hint
        // is deferred to the page that gets selected next.
        stopCarousel()
        if (binding.tdsDiscoverNtkBannerViewpager.isFakeDragging) {
            showAddFriendFeatureHint = true
        } else {
            pagerAdapter.showAddFriendFeatureHint(binding.tdsDiscoverNtkBannerViewpager.currentItem)
            showAddFriendFeatureHint = false
        }
    }

    fun updateAddFriendButtonStatus(friend: TDSBizConnectFriend?, isFriend: Boolean) {
        // A null friend changes nothing. Every banner whose entity id equals targetId has its flag
        // updated in place and is rebound.
        friend?.run {
            pagerAdapter.currentList.forEachIndexed { position, banner ->
                if (targetId == banner.entity?.id) {
                    pagerAdapter.currentList[position].isFriend = isFriend
                    pagerAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    fun startCarousel() {
        if (!isCarouselEnabled()) {
            return
        }
        stopCarousel()
        // If the view has no lifecycle owner, no job is launched and the carousel stays still. The
        // block waits only while the owner is at least STARTED, pauses 4 s on an ad or 3 s
        // otherwise, then advances one page.
        this.carouselJob = itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenStarted {
            val curDataList = pagerAdapter.currentList
            val curData = curDataList.getOrNull(binding.tdsDiscoverNtkBannerViewpager.currentItem)
            if (curData?.isAd() == true) {
                delay(CAROUSEL_AD_INTERVAL)
            } else {
                delay(CAROUSEL_DEFAULT_INTERVAL)
            }
            runNtkBannerCarousel()
        }
    }

    fun stopCarousel() {
        // Only cancels the job; the finished handle is kept until the next start replaces it.
        carouselJob?.cancel()
    }

    companion object {
        /**
         * Delay in milliseconds before advancing past a non-ad page.
         */
        private const val CAROUSEL_DEFAULT_INTERVAL = 3000L
        /**
         * Ads stay on screen a second longer.
         */
        private const val CAROUSEL_AD_INTERVAL = 4000L
        /**
         * Cross-fade length in milliseconds for both directions.
         */
        private const val TRANSITION_DURATION = 800
    }
}

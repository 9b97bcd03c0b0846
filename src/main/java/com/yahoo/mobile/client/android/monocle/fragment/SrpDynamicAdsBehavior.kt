package com.yahoo.mobile.client.android.monocle.fragment

import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import kotlin.math.abs
import kotlin.math.max

/**
 * This class serve to add the behavior of auto scrolling product images in search result page
 * for dynamic product.
 *
 * The behavior is: when the product image of a dynamic product is completely shown on the
 * screen and screen is scrolling, the image will scroll automatically and display the next
 * image. After the last image, it wraps around to the first one.
 */
class SrpDynamicAdsBehavior(
    private val adapter: ProductListAdapter,
    private val minDistance: Int = getDpInt(45),
    private val percentageToMove: Float = 0.08f,
    private val minYPerMillis: Float = 0.8f
) : RecyclerView.OnScrollListener() {
    private val screenHeight = ContextRegistry.getApplicationContext().resources.displayMetrics.heightPixels
    private var scrollTime: Long = -1L
    private var totalScroll: Int = 0
    private var anchorToCalculatePosition = 0

    /**
     * The first seen y of each item, keyed by layout position and product id.
     */
    private val originYMap = mutableMapOf<String, Int>()

    // Key of an item origin: adapter position and product id.
    private val KeyFormat = "%d_%s"

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        totalScroll += dy
        // The images move when the list scrolls slowly (under minYPerMillis pixels per ms) or
        // after it has gone past minDistance since the last anchor. Fast flings do not move them.
        if (isTimeToHandleAds(dy)) {
            autoScrollImageForDynamicAds(recyclerView)
            // The anchor starts at 0, so the distance check stays off until the first slow-scroll
            // update sets it.
            anchorToCalculatePosition = totalScroll
        }
    }

    private fun autoScrollImageForDynamicAds(productRecyclerView: RecyclerView) {
        val listHeight = productRecyclerView.height
        adapter.getAdsViewHolders().forEach adsItemViewHolder@{
            val recyclerView = it.imageRecyclerView
            val productImageAdapter = recyclerView.adapter
            val adapter = if (productImageAdapter is MNCProductImageAdapter) {
                productImageAdapter
            } else {
                null
            } ?: return@adsItemViewHolder

            if (adapter.itemCount <= 1) {
                return@adsItemViewHolder
            }

            val config = it.getConfiguration()
            val data = config.data ?: return@adsItemViewHolder
            val product = (data as? MNCProduct) ?: return@adsItemViewHolder
            val y = it.itemView.y.toInt()
            val maxHeightAvailable = listHeight - it.imageRecyclerView.height

            if (!isValidY(y, maxHeightAvailable)) {
                return@adsItemViewHolder
            }

            val originY = getOriginPositionY(it, product, y)
            val nextDestination = getPosition(originY, y, adapter.itemCount)

            // A negative currentPosition is treated as the first image.
            val lastPosition = max(0, adapter.currentPosition)
            if (lastPosition != nextDestination) {
                // The indicator is redrawn only when the shown image actually changes.
                it.imageIndicator.postInvalidateOnAnimation()
                recyclerView.scrollToPosition(nextDestination)
                recyclerView.postInvalidateOnAnimation()
                adapter.currentPosition = nextDestination
            }
        }
    }

    /**
     * Example: on a 2000px screen, 8% gives 160px per image. The dp floor takes over on short
     * screens.
     */
    private fun getDistanceToJump() = max(minDistance, (screenHeight * percentageToMove).toInt())

    private fun getOriginPositionY(
        holder: MNCGridItemViewHolder,
        product: MNCProduct,
        currentY: Int
    ): Int {
        val key = KeyFormat.format(holder.layoutPosition, product.id)
        // The first y seen for an item becomes its fixed origin. Entries are never removed, so a
        // reused holder at the same position with the same product keeps its old origin.
        return originYMap[key] ?: currentY.also { originYMap[key] = it }
    }

    /**
     * Returns the image position to show, based on how far the item has moved from its
     * origin y, wrapped around [totalCount].
     */
    private fun getPosition(originImageY: Int, currentY: Int, totalCount: Int): Int {
        val distance = getDistanceToJump()
        val distanceMoved = abs(originImageY - currentY)
        // Integer division, so the image only changes after each full jump distance. Example:
        // 350px moved with a 160px jump and 3 images gives 2 % 3 = 2.
        val distanceProgress = distanceMoved / distance

        return distanceProgress % totalCount
    }

    private fun getScrolledDistanceByMs(dy: Int): Float {
        val currentTimeMillis = System.currentTimeMillis()
        // When scrollTime is -1, the first duration is measured from the epoch. That makes the
        // speed near zero, so the first scroll counts as slow.
        val duration = currentTimeMillis - max(0L, scrollTime)
        if (duration > 0) {
            scrollTime = currentTimeMillis
            return abs(dy) / duration.toFloat()
        }
        // This is returned for a zero duration. Since -1 is below minYPerMillis, events within the
        // same millisecond are treated as slow.
        return -1f
    }

    private fun isTimeToHandleAds(distance: Int): Boolean {
        val scrolledDistance = getScrolledDistanceByMs(distance)
        val distanceToScroll = minDistance
        val isScrolledDistanceable = anchorToCalculatePosition > 0 &&
                abs(totalScroll - anchorToCalculatePosition) > distanceToScroll
        return scrolledDistance < minYPerMillis || isScrolledDistanceable
    }

    /**
     * The item is treated as visible when its [currentY] is at least 1 and below
     * [minCompletelyVisibleHeight], the list height minus the image height.
     */
    private fun isValidY(currentY: Int, minCompletelyVisibleHeight: Int): Boolean {
        // The range is exclusive at the top, so the image must end fully above the list bottom. A
        // y of 0 or less means the item is partly off the top.
        return currentY in 1 until minCompletelyVisibleHeight
    }
}

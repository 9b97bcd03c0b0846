/*
 * Supplies pages for a circular-swipe ViewPager that shows NTK items, optionally followed by one
 * "more" page in the last slot. When there are at least two real pages, getCount reports
 * Int.MAX_VALUE virtual positions. instantiateItem folds each virtual position back into the real
 * range by modulo, then inflates and binds either an item page or the more page. Replacing
 * ntkItemList or ntkMoreItem notifies the pager and, through the weak ViewPager reference, jumps
 * to a virtual position far from zero. getItemPosition returns POSITION_NONE, so every page is
 * rebuilt after a change.
 */
package com.yahoo.mobile.client.android.oldpilot.view.ntk

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDp
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.view.CircularSwipeViewPager
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.stream.makeRoundRectOutline
import java.lang.ref.WeakReference

open class NtkPagerAdapter : PagerAdapter(), CircularSwipeViewPager.InfinitePagerAdapter {
    /**
     * Subclasses can override these three values to change the shadow mask drawable, the play
     * icon's top guideline fraction and the subtitle's bottom margin in dp.
     */
    open val maskDrawableRes: Int = R.drawable.common_bg_ntk_item_mask
    open val playIconTopGuidelinePercentage = 0.15f
    open val textBottomMarginInDp = 12f
    var ntkItemList: List<NtkItem> = emptyList()
        set(value) {
            // Compares by reference, so assigning the same list instance does nothing, while an
            // equal but new list still triggers a refresh.
            if (field !== value) {
                field = value
                notifyDataSetChanged()
                // Jump far into the virtual range so the pager can swipe both ways
                viewPagerRef?.get()?.setCurrentItem(getRealItemCount() * 1000)
            }
        }
    var ntkMoreItem: NtkMoreItem? = null
        set(value) {
            if (field !== value) {
                field = value
                notifyDataSetChanged()
                // Uses the count after the change: with three items plus a more page, the pager
                // jumps to 4 * 1000 = 4000, which folds to real position 0.
                viewPagerRef?.get()?.setCurrentItem(getRealItemCount() * 1000)
            }
        }
    var onNtkClicked: ((NtkItem, Int) -> Unit)? = null
    var onNtkMoreItemClicked: ((NtkMoreItem) -> Unit)? = null
    /**
     * Held weakly; while it is null or cleared, data changes skip the reposition step.
     */
    var viewPagerRef: WeakReference<ViewPager>? = null

    open override fun getCount(): Int {
        // With zero or one page there is nothing to wrap, so the real count is reported and
        // swiping stays finite.
        if (getRealItemCount() <= 1) {
            return getRealItemCount()
        }

        return Int.MAX_VALUE
    }

    open override fun instantiateItem(
        container: ViewGroup,
        position: Int,
    ): Any {
        var position = position
        // Skips the modulo when there are no pages, since modulo by zero would throw
        // ArithmeticException; otherwise virtual 4005 with 4 pages becomes 1.
        if (getRealItemCount() != 0) {
            position %= getRealItemCount()
        }

        // The more page takes the last real slot: with three items and a more item the real count
        // is 4, so position 3 renders the more page.
        val view =
            if (ntkMoreItem != null
                && position == getRealItemCount() - 1
            ) {

                createAndBindNtkMoreItemView(container)

            } else {

                createAndBindNtkItemView(container, position)
            }

        // The inflated view is both added to the container and returned as the page key, which is
        // why isViewFromObject compares the two directly.
        container.addView(view)
        return view
    }

    open override fun destroyItem(
        container: ViewGroup,
        position: Int,
        view: Any,
    ) {
        container.removeView(view as View)
    }

    open override fun isViewFromObject(
        view: View,
        anyObject: Any,
    ): Boolean = (view == anyObject)

    /**
     * Makes the pager drop and recreate every page on notifyDataSetChanged, since keys are views
     * bound to old data.
     */
    open override fun getItemPosition(anyObject: Any): Int =
        POSITION_NONE

    /**
     * Counts the items plus one slot when a more item is set, for example 5 items + 1 = 6.
     */
    open override fun getRealItemCount(): Int {
        val moreItemCount =
            if (ntkMoreItem != null) {
                1
            } else {
                0
            }
        return (ntkItemList.size + moreItemCount)
    }

    /**
     * The returned layout must contain every view ID that createAndBindNtkItemView looks up, and
     * its outline is clipped to 8dp rounded corners.
     */
    open fun createNtkItemView(container: ViewGroup): View {
        val view =
            LayoutInflater
                .from(container.context)
                .inflate(R.layout.view_ntk_item, container, false)
        view.makeRoundRectOutline(radius = getDp(8))

        return view
    }

    private fun createAndBindNtkItemView(
        container: ViewGroup,
        ntkItemPosition: Int,
    ): View {
        val view = createNtkItemView(container)

        (ntkItemList[ntkItemPosition] as? NtkItem)?.also { ntkItem ->

            val image: ImageView = view.findViewById(R.id.ntk_item_image)
            val title: TextView = view.findViewById(R.id.ntk_item_title)
            val playIcon: ImageView = view.findViewById(R.id.ntk_item_play_icon)
            val playIconTopGuideline: Guideline =
                view.findViewById(R.id.ntk_item_play_icon_top_guideline)
            val subtitle: TextView = view.findViewById(R.id.ntk_item_subtitle)
            val pageLabel: TextView = view.findViewById(R.id.ntk_item_page_label)
            val shadow: View = view.findViewById(R.id.ntk_item_shadow)

            // The placeholder item clears both texts and hides the play icon, shadow and page
            // label, and it gets no image and no click listener.
            if (ntkItem == EmptyNtkItem) {
                title.text = ""
                subtitle.text = ""
                playIcon.isVisible = false
                shadow.background = null
                pageLabel.isVisible = false
                return@also
            }

            title.text = ntkItem.title
            subtitle.text =
                if (ntkItem.isOutlink) {
                    subtitle.resources.getString(R.string.newsland_ntk_outlink)}
                else {
                    ntkItem.subtitle
                }
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // users of the same resource.
            val outlinkIcon =
                if (ntkItem.isOutlink) {
                    ResourcesCompat
                        .getDrawable(
                            subtitle.resources, R.drawable.ic_newsland_ntk_outlink, null
                        )
                        ?.mutate()
                        ?.also {
                            it.setTint(
                                ResourcesCompat.getColor(
                                    subtitle.resources, R.color.common_icon_inverted_color, null
                                )
                            )
                            it.setTintMode(PorterDuff.Mode.SRC_ATOP)
                        }
                } else {
                    null
                }
            // Puts the outlink icon at the subtitle's end; for ordinary items null leaves no icon.
            subtitle.setCompoundDrawablesWithIntrinsicBounds(
                null, null, outlinkIcon, null
            )
            (subtitle.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
                getDpInt(textBottomMarginInDp.toInt())
            // Label is 1-based and counts the more page: position 0 of 4 items plus a more page
            // gives arguments 1 and 5.
            pageLabel.text =
                view.context.getString(
                    R.string.newsland_ntk_item_page_number, ntkItemPosition + 1, getRealItemCount()
                )

            ImageLoader.load(ntkItem.imageUrl)
                .placeholder(R.drawable.common_ic_placeholder)
                .centerCrop()
                .into(image)
            playIconTopGuideline.setGuidelinePercent(playIconTopGuidelinePercentage)
            playIcon.isVisible = ntkItem.isVideo
            shadow.background =
                ContextCompat.getDrawable(view.context, maskDrawableRes)
            // The callback gets the folded real position, not the virtual pager position.
            view.setOnClickListener { onNtkClicked?.invoke(ntkItem, ntkItemPosition) }
        }

        return view
    }

    private fun createNtkMoreItemView(container: ViewGroup): View =
        LayoutInflater
            .from(container.context)
            .inflate(R.layout.view_ntk_more_item, container, false)

    private fun createAndBindNtkMoreItemView(container: ViewGroup): View {
        val view = createNtkMoreItemView(container)
        view.bindNtkMoreItemView(
            ntkMoreItem = ntkMoreItem,
            onNtkMoreItemClicked = onNtkMoreItemClicked,
            realItemCount = getRealItemCount(),
        )
        return view
    }
}

/**
 * Safe to call with a null more item: the page label and the rounded outlines are still applied
 * before the early return.
 */
fun View.bindNtkMoreItemView(
    ntkMoreItem: NtkMoreItem?,
    onNtkMoreItemClicked: ((NtkMoreItem) -> Unit)? = null,
    realItemCount: Int = 0,
) {
    val pageLabel = findViewById<TextView>(R.id.ntk_more_item_page_label)
    // The more page is always last, so both format arguments are the total count, for example 4
    // and 4.
    pageLabel.text =
        pageLabel.context.getString(
            R.string.newsland_ntk_item_page_number, realItemCount, realItemCount
        )
    val itemViewList =
        listOf<View>(
            findViewById(R.id.ntk_more_item_1),
            findViewById(R.id.ntk_more_item_2),
            findViewById(R.id.ntk_more_item_3),
        )
    itemViewList.forEach { it.makeRoundRectOutline(radius = getDp(4)) }

    ntkMoreItem ?: return
    findViewById<TextView>(R.id.ntk_more_item_main_title).text = ntkMoreItem.mainTitle

    // Missing contents leave their slots unbound, and only the first slot receives a title as well
    // as an image.
    ntkMoreItem.contentList.getOrNull(0)?.also { content1 ->
        findViewById<TextView>(R.id.ntk_more_item_1_title).text = content1.title
        ImageLoader.load(content1.imageUrl)
            .placeholder(R.drawable.common_ic_placeholder)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.ntk_more_item_1_image))
    }

    ntkMoreItem.contentList.getOrNull(1)?.also { content2 ->
        ImageLoader.load(content2.imageUrl)
            .placeholder(R.drawable.common_ic_placeholder)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.ntk_more_item_2_image))
    }

    ntkMoreItem.contentList.getOrNull(2)?.also { content3 ->
        ImageLoader.load(content3.imageUrl)
            .placeholder(R.drawable.common_ic_placeholder)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.ntk_more_item_3_image))
    }

    setOnClickListener { onNtkMoreItemClicked?.invoke(ntkMoreItem) }
}

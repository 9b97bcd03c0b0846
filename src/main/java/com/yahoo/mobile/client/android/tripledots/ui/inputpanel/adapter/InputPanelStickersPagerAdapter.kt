/*
 * Backs a ViewPager with one page per sticker suite. Each page is built on demand as a
 * RecyclerView with a four-column grid, served by its own StickerAdapter and filled with that
 * suite's stickers. The page view is also the key object returned by instantiateItem, which is why
 * isViewFromObject compares the view with that object and destroyItem removes it from the
 * container. Every grid cell shares the pager's EventListener, so a tap on a sticker on any page
 * reaches the same listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.throttle
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.Sticker
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.utils.loadImage

internal class InputPanelStickersPagerAdapter(
    val listener: EventListener?
) : PagerAdapter() {

    private var stickerSets = listOf<StickerSet.StickerSuites>()

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun getCount() = stickerSets.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = RecyclerView(container.context).also {
            // Pages are told apart by position, for example "sticker_rv_0" for the first suite.
            it.contentDescription = "sticker_rv_$position"
            it.layoutParams = ViewGroup.LayoutParams(
                MATCH_PARENT, MATCH_PARENT
            )
            // Adds 16 on the left and right, 12 on top and none at the bottom, taken from
            // dimension resources.
            it.setPadding(
                container.context.resources.getDimensionPixelOffset(R.dimen.tds_common_space_16),
                container.context.resources.getDimensionPixelOffset(R.dimen.tds_common_space_12),
                container.context.resources.getDimensionPixelOffset(R.dimen.tds_common_space_16),
                0
            )
            it.layoutManager = GridLayoutManager(container.context, GRID_SPAN_COUNT)
            it.adapter = StickerAdapter(listener).apply {
                // position comes from ViewPager and is below getCount, so it indexes stickerSets
                // directly.
                submitList(stickerSets[position].stickers)
            }
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    fun setStickerSets(stickerSets: List<StickerSet.StickerSuites>) {
        this.stickerSets = stickerSets
        // getCount now reports the size of the new list; the ViewPager queries it again after this
        // notification.
        notifyDataSetChanged()
    }


    interface EventListener {
        fun onStickerClicked(sticker: Sticker)
    }

    class StickerAdapter(val listener: EventListener?) : ListAdapter<Sticker, StickerAdapter.ViewHolder>(diffCallBack) {
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.setSticker(getItem(position))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val imageView = ImageView(parent.context).also {
                // The cell spans its grid column and takes its height from the image;
                // adjustViewBounds keeps the aspect ratio.
                it.layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                it.adjustViewBounds = true
            }

            return ViewHolder(
                imageIv = imageView,
                listener = listener
            )
        }

        @SuppressLint("CheckResult")
        @Suppress("ClickableViewAccessibility")
        class ViewHolder(val imageIv: ImageView, val listener: EventListener?)
            : RecyclerView.ViewHolder(imageIv) {

            /**
             * Stays null until setSticker runs; a click before that reaches no listener.
             */
            private var sticker: Sticker? = null

            init {
                // The click goes through the throttle wrapper from the clickthrottle library and
                // reports whichever sticker is bound at the time of the click.
                imageIv.throttle.setOnClickListener {
                    sticker?.also { sticker -> listener?.onStickerClicked(sticker) }
                }
            }

            fun setSticker(sticker: Sticker) {
                this.sticker = sticker
                imageIv.loadImage(sticker.src.url)

            }
        }

        companion object {
            private val diffCallBack = object : DiffUtil.ItemCallback<Sticker>() {
                override fun areItemsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: Sticker, newItem: Sticker): Boolean {
                    return oldItem == newItem
                }
            }
        }
    }

    companion object {
        /**
         * Number of sticker columns in each page's grid.
         */
        private const val GRID_SPAN_COUNT = 4
    }
}

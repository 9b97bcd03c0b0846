/*
 * Shows a list of promo banner models as fixed-size images in a RecyclerView and reports taps
 * through a callback. The adapter holds its own list, and setData replaces that list as a whole. A
 * click looks up its item by the holder's current adapter position, so a tap that lands during a
 * data change is dropped instead of failing. Each view holder sizes its image once, when it is
 * created, and binding loads the banner's background image over a solid placeholder colour.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.promobanner

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PromoBannerViewModel
import com.yahoo.mobile.client.android.oldpilot.R

class PromoBannerAdapter(
    private val itemWidth: Int,
    private val itemHeight: Int,
    @ColorInt private val itemPlaceholderColor: Int,
    private val listener: OnPromoItemClick
) : RecyclerView.Adapter<PromoBannerAdapter.PromoBannerViewHolder>() {

    private var promoBanners = mutableListOf<PromoBannerViewModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoBannerViewHolder {
        return PromoBannerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_mytab_item_promobanner_item, parent, false),
            itemWidth,
            itemHeight,
            itemPlaceholderColor
        ).apply {
            // The listener is attached once per holder at creation, not on every bind, and it
            // reads the position at tap time, so it follows whichever item the holder currently
            // shows.
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                // NO_POSITION shows up while a holder is being removed or the adapter is
                // mid-update, and ignoring the tap avoids indexing with -1.
                if (position == RecyclerView.NO_POSITION) {
                    return@setOnClickListener
                }
                // getOrNull also drops the tap if the list has shrunk since layout.
                val item = promoBanners.getOrNull(position) ?: return@setOnClickListener
                listener.onPromoBannerClick(view.context, position, item)
            }
        }
    }

    override fun onBindViewHolder(holder: PromoBannerViewHolder, position: Int) {
        holder.bind(promoBanners[position])
    }

    override fun getItemCount(): Int {
        return promoBanners.size
    }

    fun setData(promoBanners: List<PromoBannerViewModel>) {
        val oldSize = this.promoBanners.size
        val newSize = promoBanners.size
        this.promoBanners.clear()
        // Reports a full removal and then a full insertion rather than item changes; going from 3
        // to 2 banners fires remove(0, 3) and then insert(0, 2). Clearing before notifying keeps
        // getItemCount in step with each notification.
        notifyItemRangeRemoved(0, oldSize)
        this.promoBanners.addAll(promoBanners)
        notifyItemRangeInserted(0, newSize)
    }

    interface OnPromoItemClick {
        fun onPromoBannerClick(context: Context, bannerIndex: Int, model: PromoBannerViewModel)
    }

    class PromoBannerViewHolder(view: View,
                                width: Int,
                                height: Int,
                                @ColorInt private val itemPlaceholderColor: Int
    ) : RecyclerView.ViewHolder(view) {

        private val ivBanner: ImageView = view.findViewById(R.id.banner_img)

        init {
            // The adapter's fixed width and height are applied here once, as FrameLayout params;
            // bind never resizes the image.
            val layoutParams = FrameLayout.LayoutParams(width, height)
            ivBanner.layoutParams = layoutParams
        }

        fun bind(promoBanner: PromoBannerViewModel) {
            try {
                ImageLoader.load(promoBanner.backgroundImageURL)
                    .placeholder(ColorDrawable(itemPlaceholderColor))
                    .into(ivBanner)
            } catch (throwable: Throwable) {
                // Load errors are printed and swallowed, so one bad URL does not break binding.
                throwable.printStackTrace()
            }
        }
    }
}

/*
 * Builds carousel view holders by view type from a registry of creators, which is filled once when
 * the object is first used. Before delegating, create measures two template layouts, the author
 * name header and the body text, and keeps their pixel heights in the object's shared fields. The
 * nested creators read those fields when they inflate their card layout and pass them to each new
 * holder. The heights are measured again whenever either is still zero or when the current
 * display's dp or sp scale differs from the one cached at the last measurement.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R

/**
 * Factory that generates different view holders for the carousel.
 */
object CarouselViewHolderFactory {

    /**
     * Shared by all creators; zero means not measured yet, which forces a measurement on the next
     * create.
     */
    private var headerAuthorNameHeight = 0
    private var bodyTextHeight = 0
    /**
     * Pixel sizes of 20dp and 20sp at the last measurement, used to notice a change in screen
     * density or font scale.
     */
    private var cachedDensityPair: Pair<Float, Float>? = null

    /**
     * Keyed by int view type; SparseArray maps the keys without boxing them.
     */
    private val creators = SparseArray<ViewHolderCreator<*>>()

    /**
     * Runs once when the object initializes, so these six types are taken before any caller can
     * register its own.
     */
    init {
        register(CarouselTextMessageViewHolder.VIEW_TYPE, TextMessageCreator())
        register(101, LinkMessageCreator())
        register(102, ImageMessageCreator())
        register(103, OnlyImageMessageCreator())
        register(CarouselOnlyLinkMessageViewHolder.VIEW_TYPE, OnlyLinkMessageCreator())
        register(CarouselViewAllViewHolder.VIEW_TYPE, ViewAllMessageCreator())
    }

    fun register(viewType: Int, creator: ViewHolderCreator<out RecyclerView.ViewHolder>) {
        // check throws IllegalStateException, so each type can be bound to only one creator for
        // the life of the process.
        check(creators[viewType] == null) { "View type is already registered!" }
        creators.put(viewType, creator)
    }

    fun create(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context

        // 20dp scales only with density, while 20sp also scales with font scale. At density 2.0
        // and font scale 1.0 the pair is (40, 40); raising font scale to 1.3 gives (40, 52), which
        // no longer matches the cache and triggers a new measurement.
        val definedWidthInDp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)
        val definedHeightInSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, context.resources.displayMetrics)
        val densityPair = Pair(definedWidthInDp, definedHeightInSp)

        if (bodyTextHeight == 0 || headerAuthorNameHeight == 0 || densityPair != cachedDensityPair) {
            cachedDensityPair = densityPair
            val tempView1Layout = R.layout.canvass_carousel_v2_card_header_author_name
            // Inflated without a parent and measured UNSPECIFIED, so the height is the layout's
            // natural height and does not depend on the RecyclerView's size.
            val headerView = LayoutInflater.from(context).inflate(tempView1Layout, null, false)
            headerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            headerAuthorNameHeight = headerView.measuredHeight

            val tempView2Layout = R.layout.canvass_carousel_v2_card_body_text
            val bodyTextView = LayoutInflater.from(context).inflate(tempView2Layout, null, false)
            bodyTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            bodyTextHeight = bodyTextView.measuredHeight
        }

        // The heights must be set before this call because the creator reads them from the object
        // while building the holder.
        return creators[viewType].create(parent)
    }

    class TextMessageCreator : ViewHolderCreator<CarouselTextMessageViewHolder> {
        override fun create(parent: ViewGroup): CarouselTextMessageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.canvass_carousel_v2_image_comment_layout, parent, false)
            return CarouselTextMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight)
        }
    }

    class LinkMessageCreator : ViewHolderCreator<CarouselLinkMessageViewHolder> {
        override fun create(parent: ViewGroup): CarouselLinkMessageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.canvass_carousel_v2_link_comment_layout, parent, false)
            return CarouselLinkMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight)
        }
    }

    class ImageMessageCreator : ViewHolderCreator<CarouselImageMessageViewHolder> {
        override fun create(parent: ViewGroup): CarouselImageMessageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.canvass_carousel_v2_image_comment_layout, parent, false)
            return CarouselImageMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight)
        }
    }

    class OnlyImageMessageCreator : ViewHolderCreator<CarouselOnlyImageMessageViewHolder> {
        override fun create(parent: ViewGroup): CarouselOnlyImageMessageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.canvass_carousel_v2_image_only_layout, parent, false)
            return CarouselOnlyImageMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight)
        }
    }

    class OnlyLinkMessageCreator : ViewHolderCreator<CarouselOnlyLinkMessageViewHolder> {
        override fun create(parent: ViewGroup): CarouselOnlyLinkMessageViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.canvass_carousel_v2_link_only_layout, parent, false)
            return CarouselOnlyLinkMessageViewHolder(view, headerAuthorNameHeight, bodyTextHeight)
        }
    }

    class ViewAllMessageCreator : ViewHolderCreator<CarouselViewAllViewHolder> {
        override fun create(parent: ViewGroup): CarouselViewAllViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.canvass_carousel_v2_view_all_layout, parent, false)
            return CarouselViewAllViewHolder(view, headerAuthorNameHeight, bodyTextHeight)
        }
    }

    /**
     * Covariant in VH, so a creator of any holder subtype fits the registry's ViewHolderCreator<*>
     * entries.
     */
    interface ViewHolderCreator<out VH : RecyclerView.ViewHolder> {
        fun create(parent: ViewGroup): VH
    }
}

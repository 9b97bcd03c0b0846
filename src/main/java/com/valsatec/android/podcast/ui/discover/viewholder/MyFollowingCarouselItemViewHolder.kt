/*
 * Binds one carousel cell that holds up to two followed items in two slots, plus an optional
 * footer button. Click listeners are attached once in init and read the FollowDbItem from each
 * slot's tag, so bind must store the item there before clicks can reach onItemClicked. The footer
 * button calls onFooterButtonClicked with its context.
 */
package com.valsatec.android.podcast.ui.discover.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.PCTSdk
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.ui.R

class MyFollowingCarouselItemViewHolder(view: View,
                                        onItemClicked:(Context, FollowDbItem) -> Unit,
                                        onFooterButtonClicked: (Context) -> Unit) : RecyclerView.ViewHolder(view) {
    private val carouselItem1: ViewGroup = view.findViewById(R.id.pct_ui_myfollowing_carousel_item1)
    private val image1: ImageView = carouselItem1.findViewById(R.id.pct_ui_myfollowing_item_image)
    private val title1: TextView = carouselItem1.findViewById(R.id.pct_ui_myfollowing_item_title)
    private val author1: TextView = carouselItem1.findViewById(R.id.pct_ui_myfollowing_item_author)
    private val carouselItem2: ViewGroup = view.findViewById(R.id.pct_ui_myfollowing_carousel_item2)
    private val image2: ImageView = carouselItem2.findViewById(R.id.pct_ui_myfollowing_item_image)
    private val title2: TextView = carouselItem2.findViewById(R.id.pct_ui_myfollowing_item_title)
    private val author2: TextView = carouselItem2.findViewById(R.id.pct_ui_myfollowing_item_author)
    private val footer: ViewGroup = view.findViewById(R.id.pct_ui_myfollowing_carousel_item_footer)

    init {
        view.findViewById<View>(R.id.pct_ui_myfollowing_carousel_item_footer_button).setOnClickListener {
            onFooterButtonClicked(it.context)
        }
        // The listener reads the item from the clicked view's tag, so clicks follow whatever
        // bind last stored there. Both items call onItemClicked.
        val itemClickListener = View.OnClickListener { v ->
            // A slot with no FollowDbItem tag, such as a hidden one, is ignored.
            (v.getTag(R.id.pct_ui_data) as? FollowDbItem)?.let { onItemClicked(v.context, it) }
        }
        carouselItem1.setOnClickListener(itemClickListener)
        carouselItem2.setOnClickListener(itemClickListener)
    }

    /**
     * item1 always fills the first slot. A null item2 hides the second slot and clears its tag, so
     * a reused cell cannot report an old item. showFooter toggles the footer, and width sets the
     * cell's layout width.
     */
    fun bind(item1: FollowDbItem, item2: FollowDbItem?, showFooter: Boolean, width: Int) {
        val imageLoader = PCTSdk.sConfig.imageLoader
        // The last argument is half the image view's layout width, so a view 96 px wide passes
        // 48f.
        imageLoader.loadImage(item1.imageUrl, image1, image1.layoutParams.width.toFloat() / 2)
        // A null displayName becomes an empty string. The name is parsed as HTML, and flag 0 is
        // the legacy mode.
        title1.text = HtmlCompat.fromHtml(item1.displayName ?: "", 0)
        author1.text = item1.alias
        carouselItem1.setTag(R.id.pct_ui_data, item1)
        if (item2 != null) {
            PCTSdk.sConfig.imageLoader.loadImage(item2.imageUrl, image2, image2.layoutParams.width.toFloat() / 2)
            title2.text = HtmlCompat.fromHtml(item2.displayName ?: "", 0)
            author2.text = item2.alias
            carouselItem2.setTag(R.id.pct_ui_data, item2)
            carouselItem2.visibility = View.VISIBLE
        } else {
            carouselItem2.setTag(R.id.pct_ui_data, null)
            carouselItem2.visibility = View.GONE
        }
        footer.visibility = if (showFooter) View.VISIBLE else View.GONE
        // This changes the width field of the existing layout params instead of assigning new
        // params.
        itemView.layoutParams.width = width
    }
}

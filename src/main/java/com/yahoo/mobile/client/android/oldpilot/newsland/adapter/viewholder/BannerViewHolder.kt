/*
 * Shows a marketing banner row that stays hidden until its background image finishes loading. The
 * holder inflates its layout through create, and bindView starts the image load. A success
 * callback then shows the row and fills in its text and colours, while a failure callback
 * collapses the row to zero height. Clicks on the whole row go to the optional EventListener,
 * carrying the item from the last bind.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.imageloader.LoadOptions
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem

class BannerViewHolder(itemView: View, listener: EventListener?) : RecyclerView.ViewHolder(itemView) {
  /**
   * Set by bindView and read by the click listener, so the holder must be bound before its row can
   * be clicked.
   */
  private lateinit var item: StreamAdapterItem.Banner

  private val subjectTv: TextView = itemView.findViewById(R.id.newsland_stream_banner_item_subject)
  private val detailTv: TextView = itemView.findViewById(R.id.newsland_stream_banner_item_detail)
  private val buttonTv: TextView = itemView.findViewById(R.id.newsland_stream_banner_item_button)
  private val background: ImageView =
      itemView.findViewById(R.id.newsland_stream_banner_item_background)
  /**
   * The inflated height is captured once here. onSuccess can then restore it after an earlier
   * onFailed on this recycled holder has set the height to 0.
   */
  private val bannerHeight: Int = itemView.layoutParams.height

  companion object {
    fun create(parent: ViewGroup, listener: EventListener? = null) = BannerViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_banner, parent, false),
        listener,
    )
  }

  init {
    // The listener is nullable, so with no listener a click does nothing.
    itemView.setOnClickListener { listener?.onBannerClicked(item) }
  }

  interface EventListener {
    fun onBannerClicked(item: StreamAdapterItem.Banner)
  }

  fun bindView(item: StreamAdapterItem.Banner) {
    this.item = item
    // Stay hidden until the background image has loaded
    itemView.visibility = View.GONE
    ImageLoader.load(item.marketingBanner.backgroundImage)
        .centerCrop()
        .apply {
          listener(
              object : LoadOptions.OnViewLoadListener {
                override fun onSuccess(resource: Drawable?) {
                  itemView.visibility = View.VISIBLE
                  // Assigning layoutParams back, rather than only mutating them, makes the view
                  // request a new layout with the restored height.
                  itemView.layoutParams = itemView.layoutParams.also {
                    it.height = bannerHeight
                  }
                  // Subject, detail and button are each optional; when one is null, its view keeps
                  // whatever it already showed.
                  item.marketingBanner.subject?.let { subject ->
                    subjectTv.text = subject.text
                    subjectTv.setTextColor(subject.textColor)
                  }
                  item.marketingBanner.detail?.let { detail ->
                    detailTv.text = detail.text
                    detailTv.setTextColor(detail.textColor)
                  }
                  item.marketingBanner.button?.let { button ->
                    buttonTv.text = button.text
                    buttonTv.setTextColor(button.textColor)
                    // The button's background drawable is tinted, so its colour comes from the
                    // banner data rather than from the layout.
                    buttonTv.background.setTint(button.color)
                  }
                }

                override fun onFailed(exp: Exception): Boolean {
                  // Visibility stays GONE from bindView, and the height is also set to 0, so a
                  // failed banner takes no space in the list.
                  itemView.layoutParams = itemView.layoutParams.also {
                    it.height = 0
                  }
                  return false
                }
              }
          )
        }
        .into(background)
  }
}

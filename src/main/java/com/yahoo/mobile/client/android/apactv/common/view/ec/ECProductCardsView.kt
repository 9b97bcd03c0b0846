/*
 * Shows a post's e-commerce product cards inside one inner FrameLayout, using a horizontal slider
 * when the entity has several products and a single card when it has one. bind sets postId, the
 * padding and the inner view. The shared callbacks then open each clicked product through the
 * browser link interceptor, with tracking query parameters built from postId, and log the click if
 * a LogECProductCardEvent has been set.
 */
package com.yahoo.mobile.client.android.apactv.common.view.ec

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebBrowserConfiguration
import com.yahoo.mobile.client.android.abuwebbrowser.consume
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.util.getTag
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductSliderViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.ECProductViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.ViewHolder
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ECProductCardViewModel
import com.yahoo.mobile.client.android.apactv.model.stream.ECProductCard
import com.yahoo.mobile.client.android.apactv.model.stream.Entity

class ECProductCardsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "ECProductCardsView"
    }

    private val flCardContainer: FrameLayout
    /**
     * One instance is shared by every view holder this view creates, and item clicks and image
     * clicks act the same way.
     */
    private val viewHolderCallback: ECProductViewHolder.Callbacks

    // data
    private var logEvent: LogECProductCardEvent? = null
    /**
     * Set by bind and read at click time to tag tracking URLs.
     */
    private var postId = ""

    init {
        View.inflate(context, R.layout.item_only_framelayout, this)
        flCardContainer = findViewById(R.id.root)
        viewHolderCallback = object : ECProductViewHolder.Callbacks {
            override fun onItemClicked(model: ECProductViewHolder.Model) {
                openProductUrl(model)
                logEvent?.logRatingEvent(model.id)
            }

            override fun onImageClicked(model: ECProductViewHolder.Model, position: Int) {
                openProductUrl(model)
                logEvent?.logRatingEvent(model.id)
            }
        }
    }

    private fun addInnerViewToContainer(view: View) {
        // A view that already has layout params keeps them. Clearing the container first makes
        // each bind replace the previous card rather than stack on top of it.
        val layoutParams = view.layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        flCardContainer.removeAllViews()
        flCardContainer.addView(view, layoutParams)
    }

    private fun getLayoutRes(isBigCardStyle: Boolean): Int {
        return if (isBigCardStyle) {
            R.layout.view_canvass_ec_product
        } else {
            R.layout.view_canvass_ec_product_small
        }
    }

    private fun getTrackingUrl(model: ECProductViewHolder.Model): String {
        return if (!TextUtils.isEmpty(model.url)) {
            // Property 3 switches the server-name parameter key to "_co".
            val isGmostar: Boolean = model.property == 3
            val serverNameKey = if (isGmostar) "_co" else "co_servername"
            val `val` = "yAppAndroid_" + postId
            val campaign = postId
            // For postId p1 and property 3, this appends _co=yAppAndroid_p1, utm_source=yahoo,
            // utm_medium=superAppAndroid and utm_campaign=p1 to the product URL's query. An empty
            // url yields an empty string instead.
            Uri.parse(model.url).buildUpon()
                    .appendQueryParameter(serverNameKey, `val`)
                    .appendQueryParameter("utm_source", "yahoo")
                    .appendQueryParameter("utm_medium", "superAppAndroid")
                    .appendQueryParameter("utm_campaign", campaign)
                    .build().toString()
        } else {
            ""
        }
    }

    private fun openProductUrl(model: ECProductViewHolder.Model) {
        // A link interceptor must be configured, because the !! throws if getLinkInterceptor
        // returns null. An empty tracking URL is still handed over.
        AbuWebBrowserConfiguration.getLinkInterceptor()!!
                .getLaunchData(context, getTrackingUrl(model), null)
                .consume(context)
    }

    private fun showTopPadding(isBigCardStyle: Boolean, isSlider: Boolean) {
        val TOP_PADDING = context.resources.getDimensionPixelSize(R.dimen.item_spacing)
        val PADDING_12DP = context.resources.getDimensionPixelSize(R.dimen.page_padding)
        val paddingSl = if (isSlider) 0 else PADDING_12DP // padding_start/end for slider should be 0
        val paddingSr = if (isSlider) 0 else PADDING_12DP
        // Big cards get no top padding, and the bottom padding is always zero.
        val paddingT = if (isBigCardStyle) 0 else TOP_PADDING
        val paddingB = 0
        flCardContainer.setPadding(paddingSl, paddingT, paddingSr, paddingB)
    }

    fun bind(entity: Entity, isBigCardStyle: Boolean) {
        // init data
        postId = entity.id
        val products: List<ECProductCard> = entity.ecProductCards
        // With no products nothing else changes: the old padding and inner view stay, although
        // postId has already been updated.
        if (products.isNotEmpty()) {
            showTopPadding(isBigCardStyle, products.size > 1)

            // init layout
            val layoutRes = getLayoutRes(isBigCardStyle)
            val viewHolder: ViewHolder<*, *> = // slider
                if (products.size > 1) {
                    // With more than one product, a slider holds the whole list, and it is bound
                    // after its callbacks are set.
                    val sliderViewHolder = ECProductSliderViewHolder(context, layoutRes)
                    sliderViewHolder.setCallbacks(viewHolderCallback)
                    sliderViewHolder.bind(products)
                    sliderViewHolder
                } else { // single product card
                    val productViewHolder = ECProductViewHolder(context, layoutRes)
                    // Only the first product is used here, paired with the tag that getTag derives
                    // from it.
                    val model = ECProductCardViewModel(products[0], products[0].getTag(context))
                    productViewHolder.bind(model)
                    productViewHolder.setCallbacks(viewHolderCallback)
                    productViewHolder
                }
            val view = viewHolder.itemView
            addInnerViewToContainer(view)
        }
    }

    /**
     * Optional. Without it, clicks still open the product but nothing is logged.
     */
    fun setLogEvent(logEvent: LogECProductCardEvent) {
        this.logEvent = logEvent
    }
}

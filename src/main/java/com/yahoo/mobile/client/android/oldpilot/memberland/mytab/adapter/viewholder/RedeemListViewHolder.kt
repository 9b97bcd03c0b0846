/*
 * Renders the redeem list card of the my tab: a header, a bottom see-more button, an error view
 * and six fixed item slots filled from a MyTabRedeemList. bind() stores the latest data, and the
 * slot click listeners set in init read it later to find the clicked model, so clicks resolve
 * against whatever was bound last. On success each slot shows the model at its index or is hidden;
 * on failure all slots and the bottom button are hidden and the error view is shown.
 * RedeemItemViewHolder fills one slot, and RedeemListClickListener receives see-more and item
 * clicks.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.abu.membership.MembershipResourceHelper
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.RedeemViewModel
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabRedeemList

class RedeemListViewHolder(
    itemView: View, private val listener: RedeemListViewHolder.RedeemListClickListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until the first bind; clicks before then are dropped by the null-safe lookup in the
     * item listeners.
     */
    private var data: MyTabRedeemList? = null

    /**
     * Slot order fixes the index matched against the list and passed to the listener, so slot n
     * always shows list element n.
     */
    private val redeemItemViewHolders: List<RedeemItemViewHolder> = listOf(
        RedeemItemViewHolder(itemView.findViewById(R.id.mytab_redeem_list_item00)),
        RedeemItemViewHolder(itemView.findViewById(R.id.mytab_redeem_list_item01)),
        RedeemItemViewHolder(itemView.findViewById(R.id.mytab_redeem_list_item10)),
        RedeemItemViewHolder(itemView.findViewById(R.id.mytab_redeem_list_item11)),
        RedeemItemViewHolder(itemView.findViewById(R.id.mytab_redeem_list_item20)),
        RedeemItemViewHolder(itemView.findViewById(R.id.mytab_redeem_list_item21))
    )
    private val bottomSeeMoreButton = itemView.findViewById<View>(R.id.mytab_redeem_list_bottom_see_more)
    private val errorView = itemView.findViewById<View>(R.id.mytab_redeem_list_error_view)

    init {
        // The header's more action and the bottom button both route to the same see-more callback.
        itemView.findViewById<ABUListHeader>(R.id.mytab_redeem_list_header).onMoreClickedListener = View.OnClickListener { view ->
            listener.onRedeemListSeeMoreClicked(view.context)
        }
        bottomSeeMoreButton.setOnClickListener { view ->
            listener.onRedeemListSeeMoreClicked(view.context)
        }
        // listen to redeem item clicks
        redeemItemViewHolders
            .forEachIndexed { index, viewHolder ->
                viewHolder.containerView.setOnClickListener {
                    // A slot left hidden because the list is shorter, or tapped before any bind,
                    // yields null here and the click is ignored; with a three-item list, index 4
                    // finds nothing.
                    val redeem = data?.list?.getOrNull(index) ?: return@setOnClickListener
                    listener.onRedeemItemClicked(it.context, index, redeem)
                }
            }
    }

    fun bind(data: MyTabRedeemList) {
        this.data = data

        if (data.isSuccess) {
            // Items past the sixth are never shown; a list of four fills slots 0 to 3 and hides
            // slots 4 and 5.
            redeemItemViewHolders.forEachIndexed { index, viewHolder ->
                val redeem = data.list.getOrNull(index)
                val itemView = viewHolder.containerView
                if (redeem != null) {
                    viewHolder.bind(redeem)
                    itemView.visibility = View.VISIBLE
                } else {
                    itemView.visibility = View.GONE
                }
            }

            bottomSeeMoreButton.visibility = View.VISIBLE
            errorView.visibility = View.GONE
        } else {
            // Stored data still holds the failed list, but every slot is hidden, so no item click
            // can reach it.
            redeemItemViewHolders.forEachIndexed { _, viewHolder ->
                val itemView = viewHolder.containerView
                itemView.visibility = View.GONE
            }

            bottomSeeMoreButton.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        }
    }

    /**
     * Holds the views of one slot; containerView is exposed so the parent can toggle its
     * visibility and attach the click listener.
     */
    class RedeemItemViewHolder(val containerView: View) {
        private val redeemName = containerView.findViewById<TextView>(R.id.redeem_name)
        private val kimochiReal = containerView.findViewById<TextView>(R.id.kimochi_real)
        private val kimochiOrigin = containerView.findViewById<TextView>(R.id.kimochi_origin)
        private val redeemTag = containerView.findViewById<TextView>(R.id.redeem_tag)
        private val redeemExpire = containerView.findViewById<TextView>(R.id.redeem_expire)
        private val redeemStatusMask = containerView.findViewById<TextView>(R.id.redeem_status_mask)

        private val redeemImage = containerView.findViewById<ImageView>(R.id.redeem_image)
        /**
         * The icon resource is set once per slot at construction, not on each bind.
         */
        private val kimochiIcon = containerView.findViewById<ImageView>(R.id.kimochi_icon).apply {
            setImageResource(MembershipResourceHelper.getKimochiIconRes())
        }

        init {
            // Strike-through marks the original point cost as crossed out beside the final one; it
            // is set once because the flag stays on the view across binds.
            kimochiOrigin.paintFlags = kimochiOrigin.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        fun bind(model: RedeemViewModel) {
            redeemName.text = model.name
            kimochiReal.text = model.finalReqPoint
            // Empty or null original cost and tag hide their views, so a rebound slot never keeps
            // a previous item's text visible.
            if (!TextUtils.isEmpty(model.originReqPoint)) {
                kimochiOrigin.text = model.originReqPoint
                kimochiOrigin.visibility = View.VISIBLE
            } else {
                kimochiOrigin.visibility = View.GONE
            }

            if (!TextUtils.isEmpty(model.tag)) {
                redeemTag.text = model.tag
                redeemTag.visibility = View.VISIBLE
            } else {
                redeemTag.visibility = View.GONE
            }
            // The expiry line is always hidden in this list, regardless of the model.
            redeemExpire.visibility = View.GONE
            // When an item is both not started and sold out, the mask shows the about-to-start
            // text because that branch is checked first.
            redeemStatusMask.visibility = if (model.isSoldOut || model.isNotStarted) View.VISIBLE else View.GONE
            redeemStatusMask.text = when {
                model.isNotStarted -> containerView.context.getString(R.string.membership_redeem_about_to_start)
                model.isSoldOut -> containerView.context.getString(R.string.membership_redeem_sold_out)
                else -> ""
            }

            // The corner radius is read from resources on each bind and passed to the image
            // request, with a default drawable shown until the image loads.
            val radius = containerView.context.resources.getDimensionPixelOffset(R.dimen.common_radius_big)
            ImageLoader.load(model.imgUrl).centerCrop().roundCorner(radius).placeholder(R.drawable.img_redeem_item_default).into(redeemImage)
        }
    }

    /**
     * Both callbacks receive the clicked view's context; for item clicks the index is the slot
     * position, which equals the list position.
     */
    interface RedeemListClickListener {
        fun onRedeemItemClicked(context: Context, index: Int, model: RedeemViewModel)
        fun onRedeemListSeeMoreClicked(context: Context)
    }
}

/*
 * Binds one special-prize entry into a recycled list row. Whether the item is a win picks the
 * icon, shows or hides the share button, and sets the link button's start margin. Text and click
 * listeners are reset on every bind, so a reused row shows and opens only the current item's
 * content.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice.widget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceSpecialItem
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity

class InvoiceSpecialPrizeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.special_title)
    private val icon: ImageView = itemView.findViewById(R.id.special_icon)
    private val description: TextView = itemView.findViewById(R.id.special_description)
    private val shareButton: TextView = itemView.findViewById(R.id.special_share_button)
    private val linkButton: TextView = itemView.findViewById(R.id.special_link_button)

    fun bind(item: InvoiceSpecialItem) {
        // The margin is set in both branches because the holder is reused. A row last bound to a
        // win would otherwise keep the share-button margin. With the share button GONE, the margin
        // is 0 and the link button sits at the start.
        val params = linkButton.layoutParams as ViewGroup.MarginLayoutParams
        if (item.isWin) {
            icon.setImageResource(R.drawable.ic_invoice_yahoo_special_awarded)
            shareButton.visibility = View.VISIBLE
            params.marginStart = shareButton.context.resources.getDimensionPixelSize(
                R.dimen.everyday_invoice_list_special_prize_share_button_margin)
        } else {
            icon.setImageResource(R.drawable.ic_invoice_yahoo_special_no_reward)
            shareButton.visibility = View.GONE
            params.marginStart = 0
        }
        // Assigning the params back makes the view request a new layout, so the changed margin
        // takes effect.
        linkButton.layoutParams = params

        title.text = item.title
        description.text = item.description
        linkButton.text = item.linkText

        // setOnClickListener replaces any earlier listener, so a recycled row opens this item's
        // link and shareLink rather than those of a previous item.
        linkButton.setOnClickListener {
            AbuBrowserActivity.launch(linkButton.context, item.link)
        }
        shareButton.setOnClickListener {
            AbuBrowserActivity.launch(shareButton.context, item.shareLink)
        }
    }
}

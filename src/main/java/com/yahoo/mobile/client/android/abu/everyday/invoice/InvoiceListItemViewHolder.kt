/*
 * Binds one InvoiceListItem into an invoice list row: number, seller, a win tag, a formatted date,
 * the invoice type and the amount. The win status decides which of two tag views is visible. The
 * date string is split by fixed character positions when it is long enough and otherwise shown as
 * it is.
 */
package com.yahoo.mobile.client.android.abu.everyday.invoice

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.invoice.model.InvoiceListItem

class InvoiceListItemViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    companion object {

        /**
         * Only this status shows awardedTag; every other value, including unknown ones, shows
         * rewardTag.
         */
        private const val INVOICE_WIN_STATUS_GET_REWARD = 1

        /**
         * A date needs at least 7 characters to be split: characters 0–2 are the year, 3–4 the
         * month and the remainder the day.
         */
        private const val FULL_DATE_LENGTH = 7
        private const val INDEX_YEAR_START = 0
        private const val INDEX_MONTH_START = 3
        private const val INDEX_DAY_START = 5
    }

    private val invoiceNumber = itemView.findViewById<TextView>(R.id.invoice_number)!!
    private val rewardTag = itemView.findViewById<TextView>(R.id.reward_tag)!!
    private val awardedTag = itemView.findViewById<TextView>(R.id.awarded_tag)!!
    private val company = itemView.findViewById<TextView>(R.id.company)!!
    private val date = itemView.findViewById<TextView>(R.id.date)!!
    private val type = itemView.findViewById<TextView>(R.id.type)!!
    private val price = itemView.findViewById<TextView>(R.id.price)!!

    private val divider = itemView.findViewById<View>(R.id.divider)!!

    fun bind(
        item: InvoiceListItem
    ) {
        val resources = itemView.context

        invoiceNumber.text = item.number

        // Exactly one of the two tags is visible after binding, so a recycled row never keeps the
        // other tag from its previous item.
        if (item.winStatus == INVOICE_WIN_STATUS_GET_REWARD) {
            awardedTag.text = item.winDescription
            awardedTag.visibility = View.VISIBLE
            rewardTag.visibility = View.GONE
        } else {
            rewardTag.text = item.winDescription
            rewardTag.visibility = View.VISIBLE
            awardedTag.visibility = View.GONE
        }

        rewardTag.text = item.winDescription

        company.text = item.sellerName

        val rawDate = item.date
        // Shorter strings, including an empty one, are displayed unchanged rather than risking an
        // out-of-range substring.
        if (rawDate.length < FULL_DATE_LENGTH) {
            date.text = rawDate
        } else {
            // For example, "1130215" gives year "113", month "02" and day "15". A string longer
            // than 7 characters puts all of its extra characters into the day.
            val year = rawDate.substring(INDEX_YEAR_START, INDEX_MONTH_START)
            val month = rawDate.substring(INDEX_MONTH_START, INDEX_DAY_START)
            val day = rawDate.substring(INDEX_DAY_START)

            date.text = resources.getString(R.string.everyday_invoice_list_date_format, year, month, day)
        }

        // Any type other than EINVO is labelled as a paper invoice.
        type.text = if (item.type == InvoiceListItem.InvoiceType.EINVO) {
            resources.getString(R.string.everyday_invoice_list_e_invoice)
        } else {
            resources.getString(R.string.everyday_invoice_list_paper_invoice)
        }

        price.text = resources.getString(R.string.everyday_invoice_list_dollar, item.amount)
    }
}

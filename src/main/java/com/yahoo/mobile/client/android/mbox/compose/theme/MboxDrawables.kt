package com.yahoo.mobile.client.android.mbox.compose.theme

import androidx.annotation.DrawableRes

import com.yahoo.platform.mobile.messaging.mbox.R

/**
 * Mbox drawable resources override definition.
 *
 * @property mboxAuctionIcon :Drawable resource id that used to override icon for auction status
 *   message.
 * @property mboxShoppingIcon :Drawable resource id that used to override icon for shipping status
 *   message.
 * @property mboxStoreIcon :Drawable resource id that used to override icon for store message.
 * @property mboxStockIcon :Drawable resource id that used to override icon for stock message.
 * @property mboxNewsIcon :Drawable resource id that used to override icon for news message.
 * @property mboxHkNewsIcon :Drawable resource id that used to override icon for news message in
 *   Hongkong.
 * @property mboxAuNewsIcon :Drawable resource id that used to override icon for news message in
 *   Australia.
 * @property mboxYahooIcon :Drawable resource id that used to override icon for yahoo sender.
 * @property mboxEmptyIcon :Drawable resource id that used to override the empty state icon.
 */
data class MboxDrawables(
    @DrawableRes
    val mboxAuctionIcon: Int,
    @DrawableRes
    val mboxShoppingIcon: Int,
    @DrawableRes
    val mboxStoreIcon: Int,
    @DrawableRes
    val mboxStockIcon: Int,
    @DrawableRes
    val mboxNewsIcon: Int,
    @DrawableRes
    val mboxAuNewsIcon: Int,
    @DrawableRes
    val mboxHkNewsIcon: Int,
    @DrawableRes
    val mboxYahooIcon: Int,
    @DrawableRes
    val mboxEmptyIcon: Int,
) {
    /**
     * Constructor order puts mboxAuNewsIcon before mboxHkNewsIcon, the reverse of the property
     * list above. Callers passing arguments by position must follow the constructor, not the docs.
     */
    companion object {

        /** Return default drawable resource mapping i.e. not overridden. */
        fun createDefault(): MboxDrawables {
            // Named arguments keep this mapping correct whatever the parameter order. Each call
            // returns a new instance. Any field can be replaced with copy() to override one icon
            // and keep the rest.
            return MboxDrawables(
                mboxAuctionIcon = R.drawable.mbox_icon_auction,
                mboxShoppingIcon = R.drawable.mbox_icon_shopping,
                mboxStoreIcon = R.drawable.mbox_icon_store,
                mboxStockIcon = R.drawable.mbox_icon_stock,
                mboxNewsIcon = R.drawable.mbox_icon_news,
                mboxAuNewsIcon = R.drawable.mbox_icon_au_news,
                mboxHkNewsIcon = R.drawable.mbox_icon_hk_news,
                mboxYahooIcon = R.drawable.mbox_icon_yahoo_logo,
                mboxEmptyIcon = R.drawable.mbox_icon_empty,
            )
        }
    }
}

/*
 * Turns user actions on the discount list into tracking events and navigation. Taps arrive through
 * onItemUrlClicked as an IndexedItem, whose kind decides which event is logged with its module and
 * content index before its URL is handed to the app's deep link handler. Swipe callbacks only log.
 * IDiscountYi13NSender is implemented by delegating to the injected sender, so the log calls here
 * go to that sender.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.SuperApp
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BigSignSwipeListener
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.DiscountAdapter
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IDiscountYi13NSender
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.yi13n.IndexedItem

class DiscountEventHandler(
    private val context: Context,
    private val yi13nSender: IDiscountYi13NSender
) : DiscountAdapter.DiscountHandlerListener,
    BigSignSwipeListener,
    IDiscountYi13NSender by yi13nSender {

    override fun onItemUrlClicked(item: IndexedItem) {
        when (item) {
            is IndexedItem.IndexedBigSignItem -> {
                logBigSignTap(item.moduleIndex, item.contentIndex)
                openInternalBrowser(item.data.url)
            }
            is IndexedItem.IndexedDiscountItem -> {
                // Only topic items are handled here; any other discount item subtype is neither
                // logged nor opened.
                when (item) {
                    is IndexedItem.IndexedDiscountItem.IndexedTopicItem -> {
                        // The topic click is logged only when both sec and slk are present, but
                        // the URL is opened either way.
                        item.sec?.let { sec ->
                            item.slk?.let { slk ->
                                logTopicClick(sec, slk, item.moduleIndex, item.contentIndex)
                            }
                        }
                        openInternalBrowser(item.data.clickUrl)
                    }
                }
            }
            is IndexedItem.IndexedDiscountBanner -> {
                logBannerEntryClick(item.sec, item.data.title, item.moduleIndex)
                openInternalBrowser(item.data.clickUrl)
            }
            is IndexedItem.IndexedDiscountTag -> {
                // Tag clicks are logged under the localized category section name rather than a
                // section taken from the item.
                logHotClick(context.getString(R.string.newsland_discount_section_category), item.slk, item.moduleIndex, item.contentIndex)
                openInternalBrowser(item.data.url)
            }
            is IndexedItem.IndexedIconWallItem -> {
                logBrandWallTap(item.slk, item.moduleIndex, item.contentIndex)
                openInternalBrowser(item.data.url)
            }
        }
    }

    /**
     * A null URL is ignored; otherwise it is handed to the app-wide deep link handler along with
     * this handler's context.
     */
    private fun openInternalBrowser(url: String?) {
        url?.let { CommonModule.app.handleDeepLink(context, it) }
    }

    override fun onIconWallSwipe() {
        logBrandWallSwipe()
    }

    override fun onBigSignSwipe(autoSwipe: Boolean) {
        // Only swipes reported with autoSwipe false are logged.
        if (!autoSwipe) {
            logBigSignSwipe()
        }
    }
}

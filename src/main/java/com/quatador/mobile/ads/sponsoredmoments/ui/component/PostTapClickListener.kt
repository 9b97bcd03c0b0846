package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.view.View

/**
 * A tap on an item of the collection ad's post-tap grid: the ad's unit and params are switched to
 * that item (as for its impression), then the click goes to the ad, which opens the item's landing
 * page.
 */
class PostTapClickListener(private val adapter: CollectionsPostTapAdapter, private val position: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        adapter.collectionAd.updateAdParamsAndAdUnit(position)
        adapter.collectionAd.notifyClicked()
    }
}

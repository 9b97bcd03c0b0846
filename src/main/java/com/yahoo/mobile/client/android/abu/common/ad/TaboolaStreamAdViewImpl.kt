/*
 * Empties the item view, then binds an ad at once if the request's manager has one for the
 * position, or else registers a callback that passes the position to onAdFetched.
 */
package com.yahoo.mobile.client.android.abu.common.ad

import android.view.View
import android.view.ViewGroup

class TaboolaStreamAdViewImpl<T>(private val itemView: View) : TaboolaStreamAdView<T> {

    override fun bindView(request: TaboolaHelper.StreamAdManagerRequest, position: Int, onAdFetched: (Int) -> Unit) {
        (itemView as? ViewGroup)?.apply viewGroup@{
            removeAllViews()
            TaboolaHelper.getManager(request)?.apply {
                if (isTaboolaStreamAdAvailableForPosition(position)) {
                    bindAdForPosition(this@viewGroup, position)
                } else {
                    setTaboolaStreamAdCallback(
                        position,
                        object : TaboolaHelper.TaboolaStreamAdRequestCallback {
                            override fun onTaboolaStreamAdFetched(position: Int) {
                                onAdFetched.invoke(position)
                            }
                        }
                    )
                }
            }
        }
    }
}

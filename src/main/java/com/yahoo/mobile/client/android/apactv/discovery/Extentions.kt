package com.yahoo.mobile.client.android.apactv.discovery

import com.yahoo.mobile.client.android.apactv.model.tv.Channel
import com.yahoo.mobile.client.android.apactv.model.tv.Program
import com.yahoo.mobile.client.android.apactv.model.widget.WidgetItem

/**
 * Check if a card data is for Web Video Cover, which is defined
 * if the [WidgetItem.datas] is not null, and
 * if the first video in
 * [com.yahoo.mobile.client.android.apactv.model.tv.Channel.videos] or
 * [com.yahoo.mobile.client.android.apactv.model.tv.Program.videos]
 * has the type "outlink"
 *
 * @param index index in [WidgetItem.datas] under queried
 */
fun WidgetItem<*>.isWebVideoCover(index: Int) =
        datas?.let {
            // A negative index passes this check and would throw from the list lookup; only
            // indexes past the end are turned into false.
            if (it.size > 0 && index < it.size) {
                // A null entry at a valid index counts as not a cover; only Channel and Program
                // items can qualify.
                it[index]?.let { item ->
                    when (item) {
                        is Channel -> item.videos?.size ?: 0 > 0 &&
                                item.videos?.get(0)?.type == "outlink"
                        is Program -> item.videos?.size ?: 0 > 0 &&
                                item.videos?.get(0)?.type == "outlink"
                        else -> false
                    }
                } ?: false
            } else {
                // An empty or too-short list yields false rather than an out-of-bounds exception.
                false
            }
        } ?: false

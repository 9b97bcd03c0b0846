/*
 * Loads a following item's image into this ImageView as a centre-cropped circle, with a
 * placeholder while it loads and, on error, a hashtag fallback for CAP_TERM items or a provider
 * fallback for every other type.
 */
@file:JvmName("NewslandStreamAdapterKt")

package com.yahoo.mobile.client.android.oldpilot.newsland.adapter

import android.widget.ImageView
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.model.FollowingItem

fun ImageView.setUpWithFollowingItem(item: FollowingItem) {
    // item.type is compared with FollowType.CAP_TERM.value, so it holds the raw value rather than
    // the enum.
    val fallbackRes = if (item.type == FollowType.CAP_TERM.value) {
        R.drawable.ic_newsland_entity_hashtag_fallback
    } else {
        R.drawable.ic_newsland_entity_provider_fallback
    }
    ImageLoader.load(item.imageUrl)
        .centerCrop()
        .placeholder(R.drawable.ic_newsland_entity_placeholder)
        .error(fallbackRes)
        .circleCrop()
        .into(this)
}

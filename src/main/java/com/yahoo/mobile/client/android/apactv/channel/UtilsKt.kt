/*
 * Extension helpers that pick bell icons by notification frequency, build ChannelInfo from stream
 * metadata or hosts, and apply display rules for follow items. The type string "cap-term" gets
 * special handling: its names are prefixed with "#" and its follow button stays hidden.
 */
@file:JvmName("UtilsKt")

package com.yahoo.mobile.client.android.apactv.channel

import android.view.View
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.apactv.R
import com.yahoo.mobile.client.android.apactv.common.follow.FollowButton
import com.yahoo.mobile.client.android.apactv.common.follow.FollowItem
import com.yahoo.mobile.client.android.apactv.model.stream.Entity
import com.yahoo.mobile.client.android.apactv.model.stream.EntityMeta
import com.yahoo.mobile.client.android.apactv.model.stream.Meta
import com.yahoo.mobile.client.android.apactv.subscription.NotiFrequency

/**
 * ALWAYS and SOMETIMES get their own icons; any other frequency shows the off bell.
 */
@DrawableRes
fun NotiFrequency.getBellIconForEntity(): Int = when (this) {
    NotiFrequency.ALWAYS -> R.drawable.apactv_ic_bell_on_always
    NotiFrequency.SOMETIMES -> R.drawable.apactv_ic_bell_on_sometimes
    else -> R.drawable.apactv_ic_bell_off
}

@DrawableRes
fun NotiFrequency.getBellIconForListing(): Int = when (this) {
    NotiFrequency.ALWAYS -> R.drawable.apactv_ic_bell_on_always_listing
    NotiFrequency.SOMETIMES -> R.drawable.apactv_ic_bell_on_sometimes_listing
    else -> R.drawable.apactv_ic_bell_off_listing
}

/**
 * Only EntityMeta supplies category, avatar and banner; other Meta kinds get a null category and
 * empty image strings.
 */
fun Meta.getChannelInfo(): ChannelInfo {
    return if (this is EntityMeta) {
        ChannelInfo(
            id,
            title,
            category.name,
            avatar,
            banner,
            followingCount
        )
    } else {
        ChannelInfo(
            id,
            title,
            null,
            "",
            "",
            followingCount
        )
    }
}

/**
 * A "cap-term" host named "news" displays as "#news".
 */
val Entity.Host.displayName
    get() = if ("cap-term" == type) "#$name" else name

/**
 * Hosts carry no category, banner or count here, so these become empty strings or 0.
 */
fun Entity.Host.getChannelInfo(): ChannelInfo {
    return ChannelInfo(
        entityId,
        name,
        "",
        thumbnailUrl,
        "",
        0
    )
}

val FollowItem.displayName: String
    get() {
        return if ("cap-term" == type) "#$name" else name
    }

/**
 * For "cap-term" the button is hidden even when isVisible is true.
 */
fun FollowButton.updateVisibility(followType: String?, isVisible: Boolean) {
    visibility = when {
        followType == "cap-term" -> View.GONE
        isVisible -> View.VISIBLE
        else -> View.GONE
    }
}

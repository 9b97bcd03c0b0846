/*
 * Helpers for the TV screens. They read tracking extras from a Bundle and give safe defaults when
 * an extra is missing, turn a NotificationFrequency into bell icons and display labels, and build
 * the overflow menu entries for one video. Each function stands alone and shares no state, so they
 * can be called in any order.
 */
@file:JvmName("TvUtils")

package com.yahoo.mobile.client.android.oldpilot.tv

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.annotation.DrawableRes

import com.valsatec.android.podcast.follow.model.NotificationFrequency
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.common.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.common.view.menubutton.MenuData
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.SaveMenuData
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.menubutton.ShareMenuData
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video

/**
 * These keys must match the keys used when the Bundle was filled, or the extract functions below
 * fall back to their defaults.
 */
const val EXTRA_CONTENT_ID = "content_id"
const val EXTRA_CONTENT_SOURCE = "source"
const val EXTRA_CONTENT_TITLE = "content_title"
const val EXTRA_CONTENT_TYPE = "content_type"
const val EXTRA_ENTITY_ID = "entity_id"
const val EXTRA_POSITION = "position"

/**
 * A missing or null value becomes an empty string through orEmpty, so none of the string
 * extractors return null.
 */
fun Bundle.extractYi13nContentId(): String = getString(EXTRA_CONTENT_ID).orEmpty()

fun Bundle.extractYi13nContentSource(): String = getString(EXTRA_CONTENT_SOURCE).orEmpty()

fun Bundle.extractYi13nContentTitle(): String = getString(EXTRA_CONTENT_TITLE).orEmpty()

fun Bundle.extractYi13nContentType(): String = getString(EXTRA_CONTENT_TYPE).orEmpty()

fun Bundle.extractYi13nEntityId(): String = getString(EXTRA_ENTITY_ID).orEmpty()

/**
 * Gives -1 when the position key is absent, which callers can tell apart from a real index of 0 or
 * more.
 */
fun Bundle.extractYi13nPosition(): Int = getInt(EXTRA_POSITION, -1)

@DrawableRes
fun NotificationFrequency.getBellIconForEntity(): Int {
    // Only ALWAYS and SOMETIMES show an active bell; NEVER and any other value get the off icon.
    return when(this) {
        NotificationFrequency.ALWAYS -> R.drawable.entity_ic_bell_on_always
        NotificationFrequency.SOMETIMES -> R.drawable.entity_ic_bell_on_sometimes
        else -> R.drawable.entity_ic_bell_off
    }
}

@DrawableRes
fun NotificationFrequency.getBellIconForListing(): Int {
    // Same mapping as the entity icons, but using the listing drawables.
    return when(this) {
        NotificationFrequency.ALWAYS -> R.drawable.entity_ic_bell_on_always_listing
        NotificationFrequency.SOMETIMES -> R.drawable.entity_ic_bell_on_sometimes_listing
        else -> R.drawable.entity_ic_bell_off_listing
    }
}

fun NotificationFrequency.getDisplayString(context: Context): String {
    // Any value not listed falls back to the same label as NEVER.
    return when (this) {
        NotificationFrequency.ALWAYS ->
            context.getString(R.string.entity_noti_frequency_always)

        NotificationFrequency.SOMETIMES ->
            context.getString(R.string.entity_noti_frequency_sometimes)

        NotificationFrequency.NEVER ->
            context.getString(R.string.entity_noti_frequency_never)

        else ->
            context.getString(R.string.entity_noti_frequency_never)
    }
}

/**
 * The list may be empty and has at most two entries, with save always before share. The i13n
 * arguments are used only by the share entry.
 */
fun getMenuDatasForTVItems(context: Context,
                        item: Video,
                        i13nSpaceId: Long,
                        i13nScreenName: String,
                        i13nId: String,
                        i13nTitle: String)
        : List<MenuData> {
    val menuDatas = mutableListOf<MenuData>()
    // The save entry is added only when a user account is present and the video reports that it
    // can be saved.
    if (AccountHelper.getInstance().account != null && item.canBeSaved()) {
        menuDatas.add(SaveMenuData(context.getString(R.string.entity_video_menu_save),
                context.getString(R.string.entity_video_menu_unsave),
                R.id.common_menu_save,
                item.uuid,
                item.link,
                item.type,
                0L))
    }

    if (!TextUtils.isEmpty(item.link)) {
        // The share entry carries the host name and link, along with a tracking map keyed by
        // screen name, title and the given id.
        menuDatas.add(ShareMenuData(context.getString(R.string.entity_video_menu_share),
                R.id.common_menu_share,
                item.host.name,
                item.link,
                i13nSpaceId,
                hashMapOf<String, String>(
                        Yi13nParam.SCREEN_NAME to i13nScreenName,
                        Yi13nParam.TITLE to i13nTitle,
                        Yi13nParam.PSTAID to i13nId)))
    }
    // A mutable list is returned as a read-only List, so callers cannot add entries through this
    // type.
    return menuDatas;
}

/*
 * Lists the filters offered for the channel list. Each filter has a title string resource and an
 * optional drawable icon, where 0 means no icon; only the TAG_ entries set one. The title comes
 * from the string resource unless internal code has overridden it. readStatus and visibility turn
 * the chosen filter into two query settings: UNREAD narrows read status, HIDDEN switches
 * visibility, and every other filter keeps ALL and VISIBLE.
 */
package com.yahoo.mobile.client.android.tripledots

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

enum class TDSChannelListFilter(
    @StringRes private val titleResId: Int,
    @DrawableRes val iconResId: Int = 0
) {
    DEFAULT(R.string.tds_popup_window_channel_list_filter_default),
    UNREAD(R.string.tds_popup_window_channel_list_filter_unread),
    HAS_MEMO(R.string.tds_popup_window_channel_list_filter_has_memo),
    TAG_RED(R.string.tds_popup_window_channel_list_filter_tag_red, R.drawable.tds_vt_ic_tag_red),
    TAG_YELLOW(R.string.tds_popup_window_channel_list_filter_tag_yellow, R.drawable.tds_vt_ic_tag_yellow),
    TAG_BLUE(R.string.tds_popup_window_channel_list_filter_tag_blue, R.drawable.tds_vt_ic_tag_blue),
    TAG_GREEN(R.string.tds_popup_window_channel_list_filter_tag_green, R.drawable.tds_vt_ic_tag_green),
    HIDDEN(R.string.tds_popup_window_channel_list_filter_hidden);

    /**
     * Enum constants are single shared instances, so a title set here stays on that constant for
     * every caller until it is changed again; while it is null, title reads the string resource.
     */
    private var customTitle: String? = null
    var title: String
        get() = customTitle ?: string(titleResId)
        internal set(value) {
            customTitle = value
        }

    internal val readStatus: TDSChannelReadStatus
        get() = when (this) {
            UNREAD -> TDSChannelReadStatus.UNREAD
            else -> TDSChannelReadStatus.ALL
        }

    internal val visibility: TDSChannelVisibility
        get() = when (this) {
            HIDDEN -> TDSChannelVisibility.HIDDEN
            else -> TDSChannelVisibility.VISIBLE
        }

    companion object {
        /**
         * Holds every constant in declaration order, from DEFAULT first to HIDDEN last.
         */
        public val AVAILABLE_FILTERS: List<TDSChannelListFilter> = TDSChannelListFilter.values().toList()
    }
}

/*
 * Models the entries of an input panel's function row and reworks lists of them. Each entry is a
 * parcelable value identified by its string tag. It carries an optional drawable id or icon URL, a
 * title, icon text, a badge count, an activation flag and an optional link. The companion
 * factories build the standard entries, taking each title from string resources. The top-level
 * extensions swap entries by tag or turn a list into a collapsed or extended layout, marked by an
 * extend or collapse entry.
 */
package com.yahoo.mobile.client.android.tripledots.ui.inputpanel

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import kotlinx.parcelize.Parcelize

/**
 * The data class equality and hash code cover every constructor property, not just tag. Two
 * entries with the same tag but different titles or badge counts are therefore distinct members of
 * a Set.
 */
@Parcelize
data class TDSInputPanelFunction(
    val tag: String,
    @DrawableRes
    var iconId: Int? = null,
    var title: String,
    var iconText: String = "",
    var badgeCount: Int = 0,
    var isActivated: Boolean = true,
    var iconUrl: String? = null,
    var link: String? = null
) : Parcelable {
    /**
     * The tag constants are the keys that identify an entry. The collapse and extend helpers below
     * use the literal strings "tag_extend" and "tag_collapse", which equal TAG_EXTEND and
     * TAG_COLLAPSE.
     */
    companion object {

        const val TAG_IMAGE = "tag_image"

        const val TAG_VIDEO = "tag_video"

        const val TAG_SEARCH = "tag_search"

        const val TAG_CAMERA = "tag_camera"

        const val TAG_LINK = "tag_link"

        const val TAG_CAROUSEL = "tag_carousel"

        const val TAG_TEXT = "tag_text"

        const val TAG_STICKER = "tag_sticker"

        const val TAG_COUPON = "tag_coupon"

        const val TAG_ALL_MERCHANDISE = "tag_all_merchandise"

        const val TAG_PROMOTION = "tag_promotion"

        const val TAG_INFORMATION = "tag_information"

        const val TAG_BROADCAST = "tag_broadcast"

        const val TAG_LOTTERY = "tag_lottery"

        const val TAG_LISTING = "tag_listing"

        const val TAG_ORDER = "tag_order"

        const val TAG_IM = "tag_im"

        const val TAG_EXTEND = "tag_extend"

        const val TAG_COLLAPSE = "tag_collapse"

        const val TAG_EXIT_CHANNEL = "tag_exit_channel"

        const val TAG_REPORT_ABUSE = "tag_report_abuse"

        const val TAG_BLOCK = "tag_block"

        const val TAG_MARK = "tag_mark"

        const val TAG_ABOUT_ME = "tag_about_me"

        const val TAG_SHARE = "tag_share"

        const val TAG_DEVICE_INFO = "tag_device_info"

        const val TAG_QR_CODE = "tag_qr_code"

        const val TAG_NOTIFICATION = "tag_notification"

        const val TAG_BIZ_CONNECT_COUPON = "tag_biz_connect_coupon"

        const val TAG_BIZ_CONNECT_DISCOUNT = "tag_biz_connect_discount"

        /**
         * Factories marked JvmStatic can be called from Java as static methods. Each title string
         * is read once, when the factory is called, and then kept in the instance.
         */
        @JvmStatic
        fun newImageInstance() = TDSInputPanelFunction(
            tag = TAG_IMAGE,
            iconId = R.drawable.tds_vt_ic_picture,
            title = string(R.string.tds_input_panel_function_image)
        )

        @JvmStatic
        fun newVideoInstance() = TDSInputPanelFunction(
            tag = TAG_VIDEO,
            iconId = R.drawable.tds_vt_ic_video,
            title = string(R.string.tds_input_panel_function_video)
        )

        @JvmStatic
        fun newStickerInstance() = TDSInputPanelFunction(
            tag = TAG_STICKER,
            iconId = R.drawable.tds_vt_ic_sticker,
            title = string(R.string.tds_input_panel_function_sticker)
        )

        @JvmStatic
        fun newTextInstance() = TDSInputPanelFunction(
            tag = TAG_TEXT,
            iconId = R.drawable.tds_vt_ic_texting,
            title = string(R.string.tds_input_panel_function_text)
        )

        @JvmStatic
        fun newCameraInstance() = TDSInputPanelFunction(
            tag = TAG_CAMERA,
            iconId = R.drawable.tds_vt_ic_camera,
            title = string(R.string.tds_input_panel_function_camera)
        )

        /**
         * Every entry built here gets TAG_LINK, whatever its title or link. Several link entries
         * in one list share that tag, so replaceFunctions will give them all the same replacement.
         */
        @JvmStatic
        fun newLinkInstance(title: String, @DrawableRes iconId: Int, link: String) =
            TDSInputPanelFunction(
                tag = TAG_LINK,
                iconId = iconId,
                title = title,
                link = link
            )

        /**
         * This goes through newLinkInstance, so the store entry is also tagged TAG_LINK and only
         * its title, icon and link set it apart.
         */
        internal fun newStoreLinkInstance(link: String): TDSInputPanelFunction {
            return newLinkInstance(
                title = string(R.string.tds_channel_action_store),
                iconId = R.drawable.tds_vt_ic_action_store,
                link = link
            )
        }

        /**
         * This one is internal and has no JvmStatic, so Java callers outside the module cannot
         * reach it.
         */
        internal fun newCarouselInstance() = TDSInputPanelFunction(
            tag = TAG_CAROUSEL,
            iconId = R.drawable.tds_vt_ic_carousel,
            title = string(R.string.tds_input_panel_function_carousel)
        )

        @JvmStatic
        fun newCouponInstance() = TDSInputPanelFunction(
            tag = TAG_COUPON,
            iconId = R.drawable.tds_vt_ic_ec_coupon,
            title = string(R.string.tds_input_panel_function_coupon)
        )

        /**
         * No iconId is passed here, so it stays null and the entry has only a title unless a
         * caller sets iconId or iconUrl later.
         */
        @JvmStatic
        fun newAllMerchandiseInstance() = TDSInputPanelFunction(
            tag = TAG_ALL_MERCHANDISE,
            title = string(R.string.tds_input_panel_auction_all_merchandise)
        )

        @JvmStatic
        fun newPromotionInstance() = TDSInputPanelFunction(
            tag = TAG_PROMOTION,
            iconId = R.drawable.tds_vt_ic_price_tag,
            title = string(R.string.tds_input_panel_auction_promotion)
        )

        @JvmStatic
        fun newInformationInstance() = TDSInputPanelFunction(
            tag = TAG_INFORMATION,
            iconId = R.drawable.tds_vt_ic_information,
            title = string(R.string.tds_input_panel_auction_information)
        )

        @JvmStatic
        fun newBroadcastInstance() = TDSInputPanelFunction(
            tag = TAG_BROADCAST,
            iconId = R.drawable.tds_vt_ic_collection,
            title = string(R.string.tds_input_panel_function_broadcast)
        )

        @JvmStatic
        fun newLotteryInstance() = TDSInputPanelFunction(
            tag = TAG_LOTTERY,
            iconId = R.drawable.tds_vt_ic_lottery,
            title = string(R.string.tds_input_panel_function_lottery)
        )

        @JvmStatic
        fun newListingInstance() = TDSInputPanelFunction(
            tag = TAG_LISTING,
            iconId = R.drawable.tds_vt_ic_ec_bag,
            title = string(R.string.tds_input_panel_function_listing)
        )

        @JvmStatic
        fun newOrderInstance() = TDSInputPanelFunction(
            tag = TAG_ORDER,
            iconId = R.drawable.tds_vt_ic_ec_order,
            title = string(R.string.tds_input_panel_function_order)
        )

        @JvmStatic
        fun newImInstance() = TDSInputPanelFunction(
            tag = TAG_IM,
            iconId = R.drawable.tds_ic_input_panel_function_im,
            title = string(R.string.tds_input_panel_auction_im)
        )

        /**
         * This reuses the coupon drawable, so it differs from newCouponInstance only by its tag
         * and title.
         */
        internal fun newBizConnectCouponInstance(): TDSInputPanelFunction {
            return TDSInputPanelFunction(
                tag = TAG_BIZ_CONNECT_COUPON,
                iconId = R.drawable.tds_vt_ic_ec_coupon,
                title = string(R.string.tds_input_panel_function_biz_connect_coupon)
            )
        }

        /**
         * Every argument has a default, so callers can override the tag, icon or title. With no
         * arguments the entry has the device info tag, a null icon and the resource title.
         */
        @JvmStatic
        fun newDeviceInfoInstance(
            tag: String = TAG_DEVICE_INFO,
            @DrawableRes iconId: Int? = null,
            title: String = string(R.string.tds_input_panel_function_device_info)
        ) = TDSInputPanelFunction(
            tag = tag,
            iconId = iconId,
            title = title,
        )
    }
}

/**
 * Builds a map from tag to replacement, then maps each list entry to its replacement or leaves it
 * as is. The list keeps its order and size, and replacements whose tag is absent from the list are
 * dropped. Example: [image, video] with {video'} gives [image, video']. If the set holds two
 * entries with the same tag, associateBy keeps the last one in iteration order.
 */
fun List<TDSInputPanelFunction>.replaceFunctions(functions: Set<TDSInputPanelFunction>): List<TDSInputPanelFunction> {
    val functionMap = functions.associateBy { it.tag }
    return this.map { function ->
        functionMap[function.tag] ?: function
    }
}

/**
 * Keeps at most the first three entries and appends a new extend entry. A list of five gives four
 * items. A list of two gives three items, with the extend entry after both.
 */
fun List<TDSInputPanelFunction>.transferToCollapsedFunctions(): List<TDSInputPanelFunction> {
    return this.take(3) + TDSInputPanelFunction("tag_extend", R.drawable.tds_ic_add_inset, string(R.string.tds_input_panel_function_extend))
}

/**
 * Puts the first three entries, then a collapse entry, then everything from index 3 on. A list of
 * five gives six items: indices 0 to 2, collapse, then 3 and 4. For three or fewer entries the
 * range 3..size-1 is empty, so the result is the list plus collapse. For an empty list, 3..-1 is
 * also empty.
 */
fun List<TDSInputPanelFunction>.transferToExtendedFunctions(): List<TDSInputPanelFunction> {
    return this.take(3).plus(TDSInputPanelFunction("tag_collapse",
        R.drawable.tds_ic_close_inset, string(R.string.tds_input_panel_function_collapse)))
        .plus(this.slice(3..this.size-1))
}

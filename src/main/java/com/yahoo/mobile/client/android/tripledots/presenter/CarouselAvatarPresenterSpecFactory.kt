/*
 * Chooses the carousel avatar spec by environment property. AUCTION delegates to
 * AuctionSpecFactory, and every other property gets a different drawable plus a themed background
 * color attribute. The URL passes through as given, so a null URL leaves only the drawable for the
 * presenter to show.
 */
package com.yahoo.mobile.client.android.tripledots.presenter

import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment

class CarouselAvatarPresenterSpecFactory(
    private val property: TDSEnvironment.Property
) {

    /**
     * Sets no backgroundColor, so the presenter leaves the view's background unchanged.
     */
    class AuctionSpecFactory {
        fun create(avatarUrl: String?) = CarouselAvatarPresenterSpec(
            iconUrl = avatarUrl,
            icon = R.drawable.tds_ic_channel_list_default_avatar_header
        )
    }

    fun create(avatarUrl: String?): CarouselAvatarPresenterSpec = when (property) {
        TDSEnvironment.Property.AUCTION ->
            AuctionSpecFactory().create(avatarUrl)

        else ->
            CarouselAvatarPresenterSpec(
                iconUrl = avatarUrl,
                icon = R.drawable.tds_vt_ic_biz_connect_avatar,
                backgroundColor = R.attr.tdsBizAvatarBg
            )
    }
}

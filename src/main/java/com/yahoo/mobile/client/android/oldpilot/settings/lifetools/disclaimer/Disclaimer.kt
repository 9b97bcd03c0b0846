package com.yahoo.mobile.client.android.oldpilot.settings.lifetools.disclaimer

import androidx.annotation.DrawableRes

/**
 * Model that stores data disclaimer data.
 *
 * [title] A string that identifies the data's source.
 *
 * [subtitle] A string that describes the data.
 *
 * [updateTime] A string that describes the update time.
 *
 * [detailImg] An image resource id shown on the data disclaimer page, 0 for none.
 *
 * [powerBy] A string that names the data provider.
 *
 * [powerByIcon] A drawable resource id shown next to [powerBy], 0 for none.
 */
data class Disclaimer(
    val title: String,
    val subtitle: String? = null,
    val updateTime: String? = null,
    @DrawableRes val detailImg: Int = 0,
    val powerBy: String? = null,
    @DrawableRes val powerByIcon: Int = 0
)

/*
 * Defines the parcelable clipland tabs as a sealed set, each carrying an id, a title string
 * resource and a space id read when the tab is constructed.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.model

import android.os.Parcelable

import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.abu.common.i13n.SpaceIdUtils
import com.yahoo.mobile.client.android.oldpilot.R

import kotlinx.parcelize.Parcelize

@Parcelize
sealed class Tab(
    val id: String,
    @StringRes val titleRes: Int,
    val spaceId: Long,
) : Parcelable {
    @Parcelize
    data object Tv : Tab("tv", R.string.clipland_tab_tv, SpaceIdUtils.getSpaceIdGroup().spaceIdTv)

    /**
     * Every Clip uses the id "clips", so only uuid tells two clip tabs apart.
     */
    @Parcelize
    class Clip(val uuid: String) : Tab(
        "clips",
        R.string.clipland_tab_lifestyle,
        SpaceIdUtils.getSpaceIdGroup().spaceIdClips,
    )
}

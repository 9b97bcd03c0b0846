/*
 * Parcelable screen identifiers; BaseFragment gives the toolbar a title only for REPLIES.
 */
package com.yahoo.canvass.stream.ui.view.enums

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class ScreenName : Parcelable {
    COMMENTS, REPLIES, USER_PROFILE, TRENDING_TAG_COMMENTS, DEEPLINK, REPLY_DEEPLINK
}

/*
 * Lists the two reward kinds, Kimochi and Point, each tied to the drawable resource used as its
 * icon.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import androidx.annotation.DrawableRes

import com.yahoo.mobile.client.android.tripledots.R

enum class RewardType(@DrawableRes val iconResId: Int) {
    Kimochi(R.drawable.tds_vt_ic_kimochi),
    Point(R.drawable.tds_vt_ic_yahoo_point)
}

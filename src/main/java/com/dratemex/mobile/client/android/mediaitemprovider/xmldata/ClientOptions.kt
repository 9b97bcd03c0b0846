package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

/**
 * With no arguments, only showAdRemainingTime is true; the other three flags start false.
 */
@InternalApi @Parcelize
data class ClientOptions(val clientOnlyTracking : Boolean = false,
                         val showAdRemainingTime : Boolean = true,
                         val showAdBreakRemainingTime : Boolean = false,
                         val showNumberOfRemainingAds : Boolean = false) : Parcelable

/*
 * Groups ClientOptions and TimingData as one parcelable value, each defaulting to a freshly built
 * instance.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@InternalApi @Parcelize
data class BCExtensions(val clientOptions : ClientOptions = ClientOptions(),
                        val timingData : TimingData = TimingData()) : Parcelable

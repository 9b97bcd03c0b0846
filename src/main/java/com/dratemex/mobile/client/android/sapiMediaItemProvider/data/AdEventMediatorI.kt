/*
 * Marker type that requires Parcelable and declares no members of its own.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi

@InternalApi
interface AdEventMediatorI : Parcelable

/*
 * Parcelable holder of three nullable verification values (script URL, vendor key and parameters);
 * Parcelize generates the parcel code.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class VastInfo(
    val verificationScriptURL: String?,
    val vendorKey: String?,
    val verificationParameters: String?
) : Parcelable

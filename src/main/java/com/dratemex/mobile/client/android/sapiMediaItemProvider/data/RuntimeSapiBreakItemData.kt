/*
 * Mutable runtime state for a SAPI break item, implementing RuntimeSapiBreakItemDataI with a
 * default for every field so an instance can start empty and be filled in later.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes each constructor property to the Parcel, so omInitInfo must be a type it can
 * write; taken and rCode start as the TRY_TO_MONETIZE and NO_AD_RESPONSE codes.
 */
@Parcelize
data class RuntimeSapiBreakItemData(
    override var isAdViewBeaconFired: Boolean = false,
    override var refId: String? = null,
    override var adInitializationLatencyMs: Long? = null,
    override var adResolutionLatencyMs: Long? = null,
    override var networkLatencyMs: Long? = null,
    override var responseParseTimeMs: Long? = null,
    override var omInitInfo: OMInitInfo = OMInitInfo(),
    override var taken: Int = AdTakenValue.TRY_TO_MONETIZE.value,
    override var rCode: Int = AdReturnCode.NO_AD_RESPONSE.value,
) : RuntimeSapiBreakItemDataI, Parcelable

/*
 * Maps the SDK's channel kinds to and from the messaging library's LTChannelType, and gives each
 * kind a default regulation position.
 */
package com.yahoo.mobile.client.android.tripledots

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.syvatix.sdk.im.channels.LTChannelType

import kotlinx.parcelize.Parcelize

@Parcelize
enum class TDSChannelType(val value: String) : Parcelable {
    UNKNOWN("unknown"),
    @SerializedName("single") SINGLE("single"),
    @SerializedName("group") GROUP("group"),
    @SerializedName("activity") BROADCAST("activity");

    /**
     * The flag defaults to the current config. When it is true, SINGLE and GROUP map to the
     * library's built-in types; otherwise they map to custom types created from prefixed names.
     * BROADCAST always maps to a created custom type.
     */
    internal fun toJuikerValue(enablePureJuikerService: Boolean = TDSEnvironment.configProvider.enablePureJuikerService): LTChannelType = when (this) {
        BROADCAST -> LTChannelType.create("yahoo_activity")
        SINGLE -> if (enablePureJuikerService) LTChannelType.SINGLE else LTChannelType.create("yahoo_single")
        GROUP -> if (enablePureJuikerService) LTChannelType.CUSTOM_TEAM else LTChannelType.create("yahoo_group")
        UNKNOWN -> LTChannelType.UNKNOWN
    }

    internal val defaultRegulationPosition: TDSChannelRegulationPosition
        get() = when (this) {
            BROADCAST -> TDSChannelRegulationPosition.TOP
            SINGLE -> TDSChannelRegulationPosition.BOTTOM
            GROUP -> TDSChannelRegulationPosition.BOTTOM
            UNKNOWN -> TDSChannelRegulationPosition.BOTTOM
        }

    companion object {
        /**
         * Not an exact inverse of toJuikerValue: several library types collapse into one kind, and
         * null or any unlisted value falls to UNKNOWN.
         */
        internal fun fromJuikerValue(value: LTChannelType?) = when (value) {
            LTChannelType.SINGLE, LTChannelType.CUSTOM_SINGLE -> SINGLE
            LTChannelType.GROUP, LTChannelType.CUSTOM_GROUP, LTChannelType.CUSTOM_TEAM -> GROUP
            LTChannelType.CUSTOM_ACTIVITY -> BROADCAST
            else -> UNKNOWN
        }
        /**
         * Holds every kind except UNKNOWN.
         */
        val AVAILABLE_TYPES = setOf(SINGLE, GROUP, BROADCAST)
    }
}

/*
 * Holds a default shipment's name and count as a parcelable value, with Gson reading the name from
 * the ec_shipment key. The nested Builder collects both fields and passes them to the constructor.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * The model for default shipment.
 */
@Parcelize
data class MNCDefaultShipment(
    @SerializedName("ec_shipment")
    val name: String? = null,
    val count: String? = null
) : Parcelable {

    class Builder {
        private var name: String? = null
        private var count: String? = null

        fun setName(name: String) = this.apply { this.name = name }

        fun setCount(count: String) = this.apply { this.count = count }

        /**
         * Any field whose setter was never called stays null in the built model.
         */
        fun build(): MNCDefaultShipment {
            return MNCDefaultShipment(this.name, this.count)
        }
    }

    companion object {
        internal const val DEFAULT_SHIPMENT_METRO_EXPRESS = "metro_express"
    }
}

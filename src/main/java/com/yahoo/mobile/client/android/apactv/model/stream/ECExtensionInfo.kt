/*
 * Holds data-source and query settings parsed from JSON; optString turns each missing key into an
 * empty string. The object is carried through a Parcel via CREATOR, and the Parcel constructor
 * reads the five strings in the order writeToParcel writes them. partnerCode is not among those
 * strings, so it is null after a round trip.
 */
package com.yahoo.mobile.client.android.apactv.model.stream

import android.os.Parcel
import android.os.Parcelable

import org.json.JSONObject

class ECExtensionInfo : Info, Parcelable {


    constructor() : super()

    /**
     * Calls the no-argument constructor first, then reads the fields in writeToParcel's order.
     * Strings written as null come back as null.
     */
    constructor(parcel: Parcel) : this() {
        dataSourceType = parcel.readString()
        property = parcel.readString()
        dataSource = parcel.readString()
        productSorting = parcel.readString()
        queryRule = parcel.readString()
    }

    var partnerCode: String? = null
    var dataSourceType: String? = null
    var property: String? = null
    var dataSource: String? = null
    var productSorting: String? = null
    var queryRule: String? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dataSourceType)
        parcel.writeString(property)
        parcel.writeString(dataSource)
        parcel.writeString(productSorting)
        parcel.writeString(queryRule)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmStatic
        fun parse(jsonObj: JSONObject) : ECExtensionInfo {
            val ec = ECExtensionInfo()
            ec.dataSourceType = jsonObj.optString("data_source_type")
            ec.property = jsonObj.optString("property")
            // The key read here is "dataSource", which is camel-case, unlike the snake-case keys
            // around it.
            ec.dataSource = jsonObj.optString("dataSource")
            ec.productSorting = jsonObj.optString("product_sorting")
            ec.queryRule = jsonObj.optString("query_rule")
            ec.partnerCode = jsonObj.optString("partner_code")
            return ec
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ECExtensionInfo> {
            override fun createFromParcel(parcel: Parcel): ECExtensionInfo {
                return ECExtensionInfo(parcel)
            }

            override fun newArray(size: Int): Array<ECExtensionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
